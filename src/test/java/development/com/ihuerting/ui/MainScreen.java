package development.com.ihuerting.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;

/**
 * What the main screen's tests share: the drawer's rows, the shown screen and its title, and letting the screen run.
 */
final class MainScreen {

    private MainScreen() {
    }

    /** Opens the drawer and returns its row for a section, laid out and ready to tap. */
    static View drawerRow(MainActivity main, int position) {
        // Opening without animation lays the rows out at once.
        main.drawerFragment.mDrawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView list = main.findViewById(R.id.drawerList);
        // A row far down is only bound once scrolled to. The idle lets layout run, since until
        // then findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a drawer section and lets the drawer close. */
    static void open(MainActivity main, int position) {
        drawerRow(main, position).performClick();
        settle(main);
    }

    /** Runs animation frames for a second, drawing the screen as a device would, so the drawer settles. */
    static void settle(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // Drawing into an off-screen bitmap the size of the window runs each view's draw pass,
        // which advances the drawer's slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms is 960 ms, about one second of animation.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Puts the clock's zone where it is just past midnight now, so that any later time today is still ahead. */
    static void earlyMorning() {
        // Sets a zone whose offset puts local time at 00:30 right now. At 14:00 UTC, 840 minutes
        // have passed since UTC midnight, so the offset is 30 - 840 = -810 minutes, and 14:00 -
        // 13:30 gives 00:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (30 - System.currentTimeMillis() / 60000 % 1440) * 60000, "Garden"));
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static String title() {
        return MainActivity.tv_tittle.getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
