/*
 * Builds a drawer account header with a background picked at random from a fixed list of eleven
 * drawable ids. buildDrawerHeader attaches the given activity, asks randomDrawerHeader for an id
 * and returns the built header, so each call may show a different image.
 */
package app.remote.save;

import app.main.DrawableIds;

import android.app.Activity;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;

import java.util.Random;

public class DrawerHeaderPicker {

    private int randomDrawerHeader(){
        // decide which drawer header to use
        int[] headers = new int[]{DrawableIds.drawer_header_1,
                DrawableIds.drawer_header_2,
                DrawableIds.drawer_header_3,
                DrawableIds.drawer_header_4,
                DrawableIds.drawer_header_5,
                DrawableIds.drawer_header_6,
                DrawableIds.drawer_header_10,
                DrawableIds.drawer_header_13,
                DrawableIds.drawer_header_16,
                DrawableIds.drawer_header_19,
                DrawableIds.drawer_header_21};

        Random rand = new Random();

        // nextInt(length) returns 0 to length-1, so the index is always in range; for example 6
        // selects drawer_header_10, the seventh entry.
        return headers[rand.nextInt(headers.length)];
    }

    public AccountHeader buildDrawerHeader(Activity activity) {
        AccountHeaderBuilder profile;
        profile = new AccountHeaderBuilder();
        profile.withActivity(activity);
        profile.withHeaderBackground(randomDrawerHeader());

        return profile.build();
    }

}
