package rennotro.micocina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rennotro.micocina.fragments.List_Recipes_Fragment;

@RunWith(RobolectricTestRunner.class)
public class Recetas_activityTest {
    static Recetas_activity start() {
        Recetas_activity activity = Robolectric.buildActivity(Recetas_activity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rennotro.micocina")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }
    static void clickDrawerRow(Recetas_activity activity, int position) {
        row((RecyclerView) activity.findViewById(R.id.drawnmenu), position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void startShowsDrawerRowsAndRecipeList() {
        Recetas_activity activity = start();
        assertEquals("Your recipe book", ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.drawnmenu);
        assertEquals(9, menu.getAdapter().getItemCount());
        assertEquals("Recipes", ((TextView) row(menu, 0).itemView.findViewById(R.id.textCategory)).getText().toString());
        assertEquals("Application", ((TextView) row(menu, 5).itemView.findViewById(R.id.textCategory)).getText().toString());
        assertEquals("Updates", ((TextView) row(menu, 8).itemView.findViewById(R.id.textitemdrawner)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof List_Recipes_Fragment);
    }

    @Test public void updatesRowOpensStoreThenBrowserWhenNoStoreAnswers() {
        Recetas_activity activity = start();
        clickDrawerRow(activity, 8);
        assertEquals(Uri.parse("market://details?id=rennotro.micocina"), shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=rennotro.micocina"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickDrawerRow(activity, 8);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
