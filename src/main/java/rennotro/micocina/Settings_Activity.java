package rennotro.micocina;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Picks list_type in the default shared preferences, the ones GlobalUtilities.getPrefs reads:
 * GlobalUtilities.LIST_TYPE or GRID_TYPE.
 */
public class Settings_Activity extends PreferenceActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
