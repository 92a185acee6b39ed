/*
 * Builds Recetas_activity from the package's launch intent under Robolectric, lets the main looper
 * run pending work, then prints the toolbar subtitle, the visible text of each laid-out row in the
 * drawer list and in the container's first child, and any activity the screen started.
 */
package rennotro.micocina;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher would and prints the main screen; not part of the test run (see
 * README). -DinicioMode=1001, 1002 or 1003 passes that start extra.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rennotro.micocina");
        // A non-numeric property makes parseInt throw before the activity is built.
        if (System.getProperty("inicioMode") != null)
            launch.putExtra("inicioMode", Integer.parseInt(System.getProperty("inicioMode")));
        Recetas_activity activity = Robolectric.buildActivity(Recetas_activity.class, launch).setup().get();
        // Runs tasks posted during setup so the views read below reflect them.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Subtitle: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle());
        print("Drawer: ", (RecyclerView) activity.findViewById(R.id.drawnmenu));
        // The cast requires the container's first child to be a RecyclerView.
        print("Recipe: ", (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null)
            System.out.println("Opened: " + next);
    }
    private static void print(String label, RecyclerView list) {
        // A RecyclerView creates row views only when laid out, so it is sized to 1000 by 5000
        // first; rows past that height are not printed.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++)
            System.out.println(label + text(list.getChildAt(i)));
    }
    private static String text(View v) {
        // Hidden text views add nothing; visible ones add their text and a space.
        if (v instanceof TextView)
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + " " : "";
        StringBuilder text = new StringBuilder();
        // Depth-first, so a row's text follows child order; leaves that are not TextViews add
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            text.append(text(((ViewGroup) v).getChildAt(i)));
        return text.toString();
    }
}
