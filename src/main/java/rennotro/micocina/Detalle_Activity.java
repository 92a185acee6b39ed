/*
 * Hosts the detail fragment on its own screen and hands it the recipe id from the intent's "id"
 * extra, which is 0 when the extra is absent.
 */
package rennotro.micocina;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rennotro.micocina.fragments.Detalle_Fragment;

public class Detalle_Activity extends AppCompatActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);
        ((Detalle_Fragment) getSupportFragmentManager().findFragmentById(R.id.fragmentdetalle))
                .displayWithId(getIntent().getIntExtra("id", 0));
    }
}
