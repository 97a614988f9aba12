/*
 * Launches the app under Robolectric as the launcher would, then runs the PlayerService start that
 * MainActivity requested and places one home-screen widget. It then prints the view tree of the
 * main screen and of the widget. Printing walks the visible views depth-first, writing one
 * indented line per view.
 */
package com.torsatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsatra.activity.MainActivity;
import com.torsatra.media.player.PlayerService;
import com.torsatra.widget.FourWhiteWidget;
import com.torsatra.widget.HostAppWidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Not a test: the app started as its launcher starts it, under Robolectric, printing what the
 * main screen and the home-screen widget show. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAppWidgetManager.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is the one the manifest declares for the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, as a real launch does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The system's part: it starts the service that MainActivity asked for.
        Robolectric.buildService(PlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
        // Adds one widget of the FourWhiteWidget provider with the four_white_widget layout and
        // returns its id.
        int widget = home.createWidget(FourWhiteWidget.class, R.layout.four_white_widget);
        // Runs the work queued on the main thread, so both screens have settled before anything is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + app.getClass().getName() + ", " + main.getLocalClassName() + ":");
        print(main.getWindow().getDecorView(), "  ");
        View widgetView = home.getViewFor(widget);
        // The widget view is not attached to a window, so it is measured at the main screen's
        // width with unbounded height, then laid out so it has a size to print.
        widgetView.measure(View.MeasureSpec.makeMeasureSpec(main.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        widgetView.layout(0, 0, widgetView.getMeasuredWidth(), widgetView.getMeasuredHeight());
        System.out.println("Widget " + FourWhiteWidget.class.getSimpleName() + " on the home screen:");
        print(widgetView, "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are named; a view without an id has View.NO_ID, which is -1.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Each line gives the class, an optional #id, the quoted text for a TextView, and then
        // width x height.
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
