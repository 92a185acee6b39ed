/*
 * Robolectric tests of the main recipe screen, together with helpers the detail tests reuse. Tests
 * put recipes straight into the database, launch the app with an inicioMode extra, and follow the
 * intents that drawer or list taps start by replaying them into editor, settings or backup
 * activities. Results are read back as the list's row names after a pause and resume, or from the
 * database. The tests cover the drawer, list order, the grid setting, each way to create a recipe,
 * the empty-name check, and backup and restore.
 */
package rennotro.micocina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rennotro.micocina.classes.GlobalUtilities;
import rennotro.micocina.classes.Recipe;
import rennotro.micocina.classes.RecipesDB;
import rennotro.micocina.classes.SqliteWrapper;
import rennotro.micocina.fragments.Grid_List_Fragment;
import rennotro.micocina.fragments.List_Recipes_Fragment;

@RunWith(RobolectricTestRunner.class)
public class Recetas_activityTest {
    /**
     * Idling the main looper runs work posted during setup, such as an intent a start mode
     * launches at once.
     */
    static ActivityController<Recetas_activity> start(int inicioMode) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rennotro.micocina");
        ActivityController<Recetas_activity> main = Robolectric.buildActivity(Recetas_activity.class, launch.putExtra("inicioMode", inicioMode)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
    /**
     * Assertions rely on a pause and resume bringing the list up to date with the database.
     */
    static List<String> resume(ActivityController<Recetas_activity> main) {
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The container fragment's view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) main.get().getSupportFragmentManager().findFragmentById(R.id.container).getView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(list, i).itemView.findViewById(R.id.textRecipeName)).getText().toString());
        return names;
    }
    /**
     * Laying out in a 1000 by 5000 box creates holders for the visible rows.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }
    /**
     * The id may name a RecyclerView or a ViewGroup whose first child is one. Returns the next
     * started intent, or null when the tap started nothing, as in the two-pane layout.
     */
    static Intent clickRow(Activity activity, int list, int position) {
        View view = activity.findViewById(list);
        row((RecyclerView) (view instanceof RecyclerView ? view : ((android.view.ViewGroup) view).getChildAt(0)), position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
    /**
     * Ingredients become the name plus " ingredients" and the url is empty, as the editor expects.
     * Returns the new row id from addRecipe, cast to int.
     */
    static int addRecipe(String name, String dateTime) {
        SqliteWrapper sql = new SqliteWrapper(RuntimeEnvironment.getApplication());
        Recipe rec = new Recipe();
        rec.setName(name);
        rec.setIngredients(name + " ingredients");
        rec.setUrl("");
        rec.setDateTime(dateTime);
        sql.open();
        int id = (int) sql.addRecipe(rec);
        sql.close();
        return id;
    }
    /**
     * Builds the editor from the given intent, sets only the name and taps save. The activity is
     * returned so callers can check whether it finished.
     */
    static New_Edit_Recipe_Activity save(Intent editor, String name) {
        New_Edit_Recipe_Activity edit = Robolectric.buildActivity(New_Edit_Recipe_Activity.class, editor).setup().get();
        ((EditText) edit.findViewById(R.id.editName)).setText(name);
        edit.findViewById(R.id.buttonSave).performClick();
        return edit;
    }
    static void clickDialogButton(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The drawer has 9 rows; rows 0 and 5 are headings, and row 8 is the updates entry.
     */
    @Test public void startShowsDrawerRowsAndRecipeList() {
        Recetas_activity activity = start(0).get();
        assertEquals("Your recipe book", ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());
        RecyclerView menu = activity.findViewById(R.id.drawnmenu);
        assertEquals(9, menu.getAdapter().getItemCount());
        assertEquals("Recipes", ((TextView) row(menu, 0).itemView.findViewById(R.id.textCategory)).getText().toString());
        assertEquals("Application", ((TextView) row(menu, 5).itemView.findViewById(R.id.textCategory)).getText().toString());
        assertEquals("Updates", ((TextView) row(menu, 8).itemView.findViewById(R.id.textitemdrawner)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof List_Recipes_Fragment);
    }

    /**
     * The first tap yields the store URI. With checkActivities on, only the registered browser
     * resolves, so the second tap falls back to the web address.
     */
    @Test public void updatesRowOpensStoreThenBrowserWhenNoStoreAnswers() {
        Recetas_activity activity = start(0).get();
        assertEquals(Uri.parse("market://details?id=rennotro.micocina"), clickRow(activity, R.id.drawnmenu, 8).getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=rennotro.micocina"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web.getData(), clickRow(activity, R.id.drawnmenu, 8).getData());
    }

    /**
     * Paella has the later date-time, so it is listed first, and tapping row 0 passes its id.
     */
    @Test public void listShowsNewestFirstAndTapOpensDetail() {
        addRecipe("Gazpacho", "2026-01-01 10:00:00");
        int id = addRecipe("Paella", "2026-02-01 10:00:00");
        ActivityController<Recetas_activity> main = start(0);
        assertEquals(Arrays.asList("Paella", "Gazpacho"), resume(main));
        Intent detail = clickRow(main.get(), R.id.container, 0);
        assertEquals(Detalle_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getIntExtra("id", 0));
    }

    /**
     * Setting the value writes to the default preferences, and the next resume swaps in the grid
     * fragment.
     */
    @Test public void gridChosenInSettingsShowsOnResume() {
        ActivityController<Recetas_activity> main = start(0);
        Settings_Activity settings = Robolectric.buildActivity(Settings_Activity.class, clickRow(main.get(), R.id.drawnmenu, 6)).setup().get();
        ((ListPreference) settings.findPreference("list_type")).setValue(GlobalUtilities.GRID_TYPE);
        resume(main);
        Grid_List_Fragment grid = (Grid_List_Fragment) main.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(((RecyclerView) grid.getView()).getLayoutManager() instanceof GridLayoutManager);
    }

    /**
     * Three recipes are saved: from drawer row 1, from a camera result carrying a photo URI, and
     * from a link start with a url. The capture start only checks that the editor receives the
     * EXTRA_OUTPUT URI and saves nothing.
     */
    @Test public void newRecipeFromDrawerLinkAndPhotoIsSavedAndListed() {
        ActivityController<Recetas_activity> main = start(0);
        assertTrue(save(clickRow(main.get(), R.id.drawnmenu, 1), "Tortilla").isFinishing());

        Intent camera = clickRow(main.get(), R.id.drawnmenu, 2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = Uri.fromFile(new File("/sdcard/flan.jpg"));
        shadowOf(main.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(photo));
        save(shadowOf(main.get()).getNextStartedActivity(), "Flan");
        Recetas_activity photoStart = start(GlobalUtilities.INTENT_RECIPE_WITH_CAPTURE).get();
        Intent capture = shadowOf(photoStart).getNextStartedActivity();
        shadowOf(photoStart).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent photoEditor = shadowOf(photoStart).getNextStartedActivity();
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photoEditor.getParcelableExtra("uri"));

        ActivityController<Recetas_activity> linkStart = start(GlobalUtilities.INTENT_RECIPE_WITH_LINK);
        New_Edit_Recipe_Activity edit = Robolectric.buildActivity(New_Edit_Recipe_Activity.class,
                shadowOf(linkStart.get()).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editUrl).getVisibility());
        ((EditText) edit.findViewById(R.id.editName)).setText("Cocido");
        ((EditText) edit.findViewById(R.id.editUrl)).setText("http://recetas.example/cocido");
        edit.findViewById(R.id.buttonSave).performClick();

        assertEquals(3, resume(main).size());
        SqliteWrapper sql = new SqliteWrapper(main.get());
        sql.open();
        // Ordered by RecipesDB.ID, the last saved recipe comes first.
        List<Recipe> all = sql.getAllRecipes(RecipesDB.ID);
        sql.close();
        assertEquals("Cocido", all.get(0).getName());
        assertEquals("http://recetas.example/cocido", all.get(0).getUrl());
        assertEquals("Flan", all.get(1).getName());
        assertEquals(photo.toString(), all.get(1).getImg());
        assertEquals("Tortilla", all.get(2).getName());
        sql.open();
        // Adding a recipe that already has an id still inserts a fourth row.
        sql.addRecipe(all.get(2));
        assertEquals(4, sql.getRecipesCount());
        sql.close();
    }

    /**
     * The new-recipe start mode opens the editor straight away. An empty name keeps it open behind
     * a dialog and stores nothing.
     */
    @Test public void emptyNameIsRefusedAndNothingStored() {
        ActivityController<Recetas_activity> main = start(GlobalUtilities.INTENT_RECIPE_WITH_NEW);
        New_Edit_Recipe_Activity edit = save(shadowOf(main.get()).getNextStartedActivity(), "");
        assertFalse(edit.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(resume(main).isEmpty());
    }

    @Test public void restoreBringsBackRecipeDeletedAfterBackup() {
        int id = addRecipe("Paella", "2026-02-01 10:00:00");
        // copy refuses unless storage counts as writeable, so the state is set to mounted before
        // the backup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<Recetas_activity> main = start(0);
        Backups_Activity backups = Robolectric.buildActivity(Backups_Activity.class, clickRow(main.get(), R.id.drawnmenu, 7)).setup().get();
        backups.findViewById(R.id.buttonBackup).performClick();
        SqliteWrapper sql = new SqliteWrapper(main.get());
        sql.open();
        sql.DeleteWithId(id);
        sql.close();
        assertTrue(resume(main).isEmpty());
        // Restore copies the backup over the live database, so the deleted recipe is listed again.
        backups.findViewById(R.id.buttonRestore).performClick();
        assertEquals(Arrays.asList("Paella"), resume(main));
    }

    @Test public void backupWritesNothingWhenStorageIsNotMounted() {
        addRecipe("Paella", "2026-02-01 10:00:00");
        File backup = new File(GlobalUtilities.PATH_BACKUPS, RecipesDB.DATABASE_NAME);
        // Removes any backup left by another test, so the exists check below is meaningful.
        backup.delete();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Backups_Activity backups = Robolectric.setupActivity(Backups_Activity.class);
        backups.findViewById(R.id.buttonBackup).performClick();
        assertFalse(backup.exists());
        // The dialog shows the not-writeable text instead of a success message.
        assertEquals(backups.getString(R.string.storage_not_writeable),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message)).getText().toString());
    }
}
