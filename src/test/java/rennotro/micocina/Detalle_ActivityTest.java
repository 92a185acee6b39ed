/*
 * Robolectric tests of the recipe detail, driven through the main screen with helpers imported
 * from Recetas_activityTest. Each test puts recipes straight into the database, starts the main
 * activity and taps a list row to capture the detail intent. It then builds Detalle_Activity from
 * that intent and checks share, favourite, edit and delete against the list names returned by
 * resume. The large-screen test checks the detail pane beside the list instead.
 */
package rennotro.micocina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rennotro.micocina.Recetas_activityTest.addRecipe;
import static rennotro.micocina.Recetas_activityTest.clickDialogButton;
import static rennotro.micocina.Recetas_activityTest.clickRow;
import static rennotro.micocina.Recetas_activityTest.resume;
import static rennotro.micocina.Recetas_activityTest.row;
import static rennotro.micocina.Recetas_activityTest.save;
import static rennotro.micocina.Recetas_activityTest.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import com.gitonway.lee.niftymodaldialogeffects.lib.R.id;

import rennotro.micocina.classes.SqliteWrapper;

@RunWith(RobolectricTestRunner.class)
public class Detalle_ActivityTest {
    /**
     * The intent the tapped row started is replayed into a fully set-up detail activity.
     */
    private static ActivityController<Detalle_Activity> openDetail(ActivityController<Recetas_activity> main, int position) {
        return Robolectric.buildActivity(Detalle_Activity.class, clickRow(main.get(), R.id.container, position)).setup();
    }
    private static String text(android.app.Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /**
     * Sharing goes through a chooser that wraps an ACTION_SEND intent. Its text starts with the
     * name, a separator line, an ingredients heading and the ingredients.
     */
    @Test public void detailShowsTappedRecipeAndSharesIt() {
        addRecipe("Paella", "2026-02-01 10:00:00");
        Detalle_Activity detail = openDetail(start(0), 0).get();
        assertEquals("Paella", text(detail, R.id.detailName));
        assertEquals("Paella ingredients", text(detail, R.id.detailIngredients));
        detail.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Paella\n-=-=-=-=-=-=-=-=-=-=\nIngredients :\nPaella ingredients\n"));
    }

    /**
     * The list is newest first, so position 1 is Gazpacho. Drawer row 4 then filters the list to
     * favourites.
     */
    @Test public void favouriteIsListedInFavoritesWithItsBadgeCount() {
        addRecipe("Gazpacho", "2026-01-01 10:00:00");
        addRecipe("Paella", "2026-02-01 10:00:00");
        ActivityController<Recetas_activity> main = start(0);
        openDetail(main, 1).get().findViewById(R.id.checkFav).performClick();
        clickRow(main.get(), R.id.drawnmenu, 4);
        assertEquals(Collections.singletonList("Gazpacho"), resume(main));
        ((DrawerLayout) main.get().findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = (TextView) row((RecyclerView) main.get().findViewById(R.id.drawnmenu), 4).itemView.findViewById(R.id.textbadge);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // After recreation the main screen still shows only favourites.
        main.recreate();
        assertEquals(Collections.singletonList("Gazpacho"), resume(main));
    }

    /**
     * The editor intent is taken from the detail screen. Pausing and resuming the detail then runs
     * the fragment's reload, so the new name shows there as well as in the list.
     */
    @Test public void editFromDetailChangesStoredRecipe() {
        addRecipe("Paella", "2026-02-01 10:00:00");
        ActivityController<Recetas_activity> main = start(0);
        ActivityController<Detalle_Activity> detail = openDetail(main, 0);
        detail.get().findViewById(R.id.buttonEdit).performClick();
        save(shadowOf(detail.get()).getNextStartedActivity(), "Paella valenciana");
        detail.pause().resume();
        assertEquals("Paella valenciana", text(detail.get(), R.id.detailName));
        assertEquals(Arrays.asList("Paella valenciana"), resume(main));
    }

    /**
     * id here is the dialog library's R.id. Button 2 cancels and keeps the recipe; button 1
     * deletes it, and the standalone detail finishes because it has no list container.
     */
    @Test public void deleteRemovesRecipeOnlyWhenConfirmed() {
        addRecipe("Paella", "2026-02-01 10:00:00");
        ActivityController<Recetas_activity> main = start(0);
        Detalle_Activity detail = openDetail(main, 0).get();
        detail.findViewById(R.id.buttonDelete).performClick();
        clickDialogButton(id.button2);
        assertEquals(Arrays.asList("Paella"), resume(main));
        detail.findViewById(R.id.buttonDelete).performClick();
        clickDialogButton(id.button1);
        assertTrue(detail.isFinishing());
        assertTrue(resume(main).isEmpty());
    }

    /**
     * The large qualifier gives the two-pane layout. The tapped row starts no activity, so
     * clickRow returns null and the pane shows the recipe.
     */
    @Config(qualifiers = "large")
    @Test public void largeScreenShowsTappedRecipeInPane() {
        int recipe = addRecipe("Paella", "2026-02-01 10:00:00");
        ActivityController<Recetas_activity> main = start(0);
        assertNull(clickRow(main.get(), R.id.container, 0));
        assertEquals("Paella", text(main.get(), R.id.detailName));
        SqliteWrapper sql = new SqliteWrapper(main.get());
        sql.open();
        sql.DeleteWithId(recipe);
        sql.close();
        // Deleting behind the pane's back makes its onResume find id 0. closeDetail then rebuilds
        // the list and hides the pane.
        assertTrue(resume(main).isEmpty());
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.fragmentdetalle).getVisibility());
    }
}
