package net.quavator.mathmaticalformula.main;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import net.quavator.mathmaticalformula.R;

/**
 * Drawer menu rows: each title goes into the row layout's tvSlideTitle.
 */
public class MainSlideAdapter extends ArrayAdapter<String> {

    public MainSlideAdapter(Context context, int layout, List<String> slideData) {
        super(context, layout, R.id.tvSlideTitle, slideData);
    }
}
