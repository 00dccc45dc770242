package net.quavator.mathmaticalformula.main;

import android.content.Context;

import java.util.ArrayList;

import net.quavator.mathmaticalformula.R;

/**
 * Titles of the drawer menu rows.
 */
public class MainSlide {

    private Context context;

    public MainSlide(Context context) {
        this.context = context;
    }

    /**
     * The order is the one MainActivity's row click expects: 0 my note, 1 and 2 web boards,
     * 3 settings.
     */
    public ArrayList<String> setSlideData() {
        ArrayList<String> slideData = new ArrayList<>();
        slideData.add(context.getResources().getString(R.string.slide_menu_1));
        slideData.add(context.getResources().getString(R.string.slide_menu_2));
        slideData.add(context.getResources().getString(R.string.slide_menu_3));
        slideData.add("설정");
        return slideData;
    }
}
