/*
 * A form that creates a recipe, or edits a stored one, chosen by whether the id extra is non-zero.
 * onCreate either loads the recipe into the fields or starts a blank one with an empty url and the
 * current date-time; saveRecipe copies the fields back into that same object, then inserts or
 * updates it by id and closes. Values the form has no field for, such as the image, favourite flag
 * and date-time, keep what rec was built with.
 */
package rennotro.micocina;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import rennotro.micocina.classes.GlobalUtilities;
import rennotro.micocina.classes.Recipe;
import rennotro.micocina.classes.SqliteWrapper;

public class New_Edit_Recipe_Activity extends AppCompatActivity {
    private EditText name;
    private EditText ingredients;
    private EditText elaboration;
    private EditText time;
    private EditText url;
    private SqliteWrapper sql;
    private Recipe rec;
    private int id;
    /**
     * Extras: id (0 for a new recipe), uri (a photo, or null) and url (true for a recipe from a
     * link, false or null otherwise).
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit_recipe);
        name = findViewById(R.id.editName);
        ingredients = findViewById(R.id.editIngredients);
        elaboration = findViewById(R.id.editElaboration);
        time = findViewById(R.id.editTime);
        url = findViewById(R.id.editUrl);
        this.sql = new SqliteWrapper(getApplicationContext());
        id = getIntent().getIntExtra("id", 0);
        // A non-zero id means edit: the stored recipe fills the fields.
        if (id != 0) {
            sql.open();
            rec = sql.SelectWithId(id);
            sql.close();
            name.setText(rec.getName());
            ingredients.setText(rec.getIngredients());
            elaboration.setText(rec.getElaboration());
            time.setText(rec.getElaborationTime());
            url.setText(rec.getUrl());
        } else {
            rec = new Recipe();
            rec.setUrl("");
            rec.setDateTime(GlobalUtilities.getDateTime());
        }
        // A photo passed in replaces any stored image, on an edit as well as on a new recipe.
        Uri uri = getIntent().getParcelableExtra("uri");
        if (uri != null)
            rec.setImg(uri.toString());
        if (rec.getImg() != null) {
            ImageView photo = findViewById(R.id.imgRecipe);
            photo.setImageURI(Uri.parse(rec.getImg()));
            photo.setVisibility(View.VISIBLE);
        }
        // The url field appears for a recipe started from a link, or for one that already has a
        // url.
        if (getIntent().getBooleanExtra("url", false) || !rec.getUrl().isEmpty())
            url.setVisibility(View.VISIBLE);
    }
    public void saveRecipe(View view) {
        // An empty name shows a dialog and returns early, so nothing is stored and the editor
        // stays open.
        if (name.getText().toString().isEmpty()) {
            GlobalUtilities.showSimpleDialog(this, getString(R.string.app_name), getString(R.string.recipe_name_empty), 0).show();
            return;
        }
        rec.setName(name.getText().toString());
        rec.setIngredients(ingredients.getText().toString());
        rec.setElaboration(elaboration.getText().toString());
        rec.setElaborationTime(time.getText().toString());
        rec.setUrl(url.getText().toString());
        sql.open();
        // Insert for a new recipe; otherwise update the row with the same id.
        if (id == 0)
            sql.addRecipe(rec);
        else
            sql.UpdateWithId(rec, id);
        sql.close();
        // Returning to the detail screen triggers its onResume reload, which shows the edit.
        finish();
    }
}
