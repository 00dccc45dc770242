/*
 * Binds a list of FormulaGridViewDataModel entries to grid cells. Each cell is an empty
 * placeholder, a folder with a digit-image count, a plain folder, or a formula card backed by a
 * Paper and an Item loaded from AppDatabase. getView reuses inflated cells through a ViewHolder,
 * hides every section first, then shows only the one that matches the entry's type. Each bound
 * holder is recorded by position in viewHolderMap, and the favorite button carries that position
 * as its tag, so the shared click listener can find the cell's Paper, flip its favorite flag,
 * store it and redraw the grid. Without a saved login, favoriting is capped and a popup offers the
 * login screen instead.
 */
package net.quavator.mathmaticalformula.formula;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.login.LoginActivity;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Item;
import net.quavator.mathmaticalformula.roomdb.Paper;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.NetworkUtil;
import net.quavator.mathmaticalformula.util.PopupDialog;
import net.quavator.mathmaticalformula.util.ToastUtils;

/**
 * Data arrives through setData, and the Application passed to the constructor supplies the
 * preference store that the click listener reads for the login check.
 */
public class FormulaGridViewAdapter extends BaseAdapter {

    FrameLayout.LayoutParams params;
    Context context;
    int layout;
    private int mItemSelected = -1;
    private ArrayList<String> testData;
    private Activity activity;
    /**
     * Maps a grid position to the holder last bound there in getView; the favorite click listener
     * looks holders up here, so a position has to be drawn before its button can be handled.
     */
    private Map<Integer, ViewHolder> viewHolderMap = new HashMap<>();

    public FormulaGridViewAdapter(Activity activity, Context context, Application app, int layout) {
        this.activity = activity;
        this.context = context;
        this.layout = layout;
        this.app = app;
    }

    private Application app;
    public void setItemSelected(int selected) {
        mItemSelected = selected;
    }
    /**
     * setData stores the caller's list itself, so later edits to that list are what getCount and
     * getView read.
     */
    private ArrayList<FormulaGridViewDataModel> formulaGridViewDataModelArrayList = new ArrayList<>();

    public void setData(ArrayList<FormulaGridViewDataModel> data) {
        this.formulaGridViewDataModelArrayList = data;
    }

    /**
     * Counts every entry, including "blank" placeholders, so placeholders take up grid cells like
     * real items.
     */
    public int getCount() {

        return formulaGridViewDataModelArrayList.size();
    }

    public Object getItem(int position) {
        if (this.formulaGridViewDataModelArrayList != null && this.formulaGridViewDataModelArrayList.get(position) != null) {
            return this.formulaGridViewDataModelArrayList.get(position);
        }
        return null;
    }

    /**
     * The position doubles as the id, so ids follow list order rather than the data.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated only when the grid offers no recycled view; its child views are
        // looked up once and kept in a ViewHolder set as the view's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);
            viewHolder = new ViewHolder();
            viewHolder.llTop = convertView.findViewById(R.id.llTop);
            viewHolder.llFavorite = convertView.findViewById(R.id.llFavorite);
            // Every cell shares the one buttonClickListener, and cells are told apart by the
            // position tag set on llFavorite below.
            viewHolder.llFavorite.setOnClickListener(buttonClickListener);
            viewHolder.ivFavorite = convertView.findViewById(R.id.ivFavorite);
            viewHolder.llFormula = convertView.findViewById(R.id.llFormula);
            viewHolder.llImage = convertView.findViewById(R.id.llImage);

            viewHolder.ivFormula = convertView.findViewById(R.id.ivFormula);
            viewHolder.tvFormulaName = convertView.findViewById(R.id.tvFormulaName);
            viewHolder.llFormulaCount = convertView.findViewById(R.id.llFormulaCount);
            viewHolder.tvFormulaCount = convertView.findViewById(R.id.tvFormulaCount);
            viewHolder.ivFormulaCount1 = convertView.findViewById(R.id.ivFormulaCount1);
            viewHolder.ivFormulaCount2 = convertView.findViewById(R.id.ivFormulaCount2);

            viewHolder.llTag = convertView.findViewById(R.id.llTag);
            viewHolder.tvTag1 = convertView.findViewById(R.id.tvTag1);
            viewHolder.tvTag2 = convertView.findViewById(R.id.tvTag2);

            viewHolder.llFolder = convertView.findViewById(R.id.llFolder);
            viewHolder.tvFolderName = convertView.findViewById(R.id.tvFolderName);

            viewHolder.llType = convertView.findViewById(R.id.llType);
            viewHolder.tvType = convertView.findViewById(R.id.tvType);

            viewHolder.llEmpty= convertView.findViewById(R.id.llEmpty);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.formulaGridViewDataModel = formulaGridViewDataModelArrayList.get(position);
        // Overwrites whatever holder was stored for this position, so the map points at the view
        // currently showing it.
        viewHolderMap.put(position, viewHolder);
        // Stored as a String because the listener reads it back with Integer.parseInt.
        viewHolder.llFavorite.setTag(String.valueOf(position));

        if (formulaGridViewDataModelArrayList != null ) {
            FormulaGridViewDataModel formulaGridViewDataModel = formulaGridViewDataModelArrayList.get(position);
            // The three sections are hidden before the type check because a recycled view still
            // shows whatever its previous entry made visible.
            viewHolder.llFolder.setVisibility(View.GONE);
            viewHolder.llFormula.setVisibility(View.GONE);
            viewHolder.llEmpty.setVisibility(View.GONE);

            // The type string picks the layout: "blank" shows only the empty placeholder, "f" a
            // folder with a count, "b" a folder without a count, and any other value a formula
            // card.
            if(formulaGridViewDataModel.getType().equals("blank")){
                viewHolder.imageFileName = "blank";
                viewHolder.llEmpty.setVisibility(View.VISIBLE);
            }else if(formulaGridViewDataModel.getType().equals("f")){
                viewHolder.llFolder.setVisibility(View.VISIBLE);
                viewHolder.tvFolderName.setText(formulaGridViewDataModel.getTitle());

                viewHolder.tvFormulaCount.setText(formulaGridViewDataModel.getCount());
                viewHolder.ivFormulaCount1.setVisibility(View.GONE);
                viewHolder.ivFormulaCount2.setVisibility(View.GONE);
                // The count is drawn with digit images (no_0 .. no_9)
                if(2 <= formulaGridViewDataModel.getCount().length()) {
                    // Digits are drawn as drawables named "no_" plus the digit. For a count of
                    // "12", ivFormulaCount1 gets no_1 and ivFormulaCount2 gets no_2, and only the
                    // first two characters are used when the count is longer.
                    viewHolder.ivFormulaCount1.setVisibility(View.VISIBLE);
                    viewHolder.ivFormulaCount2.setVisibility(View.VISIBLE);
                    String imageName1 = "no_" + Integer.parseInt(String.valueOf(formulaGridViewDataModel.getCount().charAt(0)));
                    String imageName2 = "no_" + Integer.parseInt(String.valueOf(formulaGridViewDataModel.getCount().charAt(1)));

                    Picasso.with(context).load(context.getResources().getIdentifier(imageName1, "drawable", context.getPackageName())).into(viewHolder.ivFormulaCount1);
                    Picasso.with(context).load(context.getResources().getIdentifier(imageName2, "drawable", context.getPackageName())).into(viewHolder.ivFormulaCount2);
                }else if(1 == formulaGridViewDataModel.getCount().length()){
                    // A one-digit count such as "7" uses only the right-hand slot, loading no_7
                    // into ivFormulaCount2 while ivFormulaCount1 stays hidden.
                    viewHolder.ivFormulaCount2.setVisibility(View.VISIBLE);
                    String imageName1 = "no_" + Integer.parseInt(String.valueOf(formulaGridViewDataModel.getCount()));
                    Picasso.with(context).load(context.getResources().getIdentifier(imageName1, "drawable", context.getPackageName())).into(viewHolder.ivFormulaCount2);
                }
                // The text count is hidden so that only the digit images show.
                viewHolder.tvFormulaCount.setVisibility(View.GONE);
                viewHolder.llFormulaCount.setVisibility(View.VISIBLE);

            }else if(formulaGridViewDataModel.getType().equals("b")){
                viewHolder.llFolder.setVisibility(View.VISIBLE);
                viewHolder.tvFolderName.setText(formulaGridViewDataModel.getTitle());
                viewHolder.llFormulaCount.setVisibility(View.GONE);
            }else{
                viewHolder.llFormula.setVisibility(View.VISIBLE);

                viewHolder.tvFormulaName.setText(formulaGridViewDataModel.getTitle());
                viewHolder.tvFormulaName.setVisibility(View.VISIBLE);

                // Both records are read synchronously from the database while the cell is drawn:
                // the Paper by the model's id and the Item by its item_id. Both are kept on the
                // holder for the click listener.
                Paper paper = AppDatabase.getInMemoryDatabase(context).paperDao().getPaperId(formulaGridViewDataModel.getId());
                Item item = AppDatabase.getInMemoryDatabase(context).itemDao().getItemId(formulaGridViewDataModel.getItem_id());
                viewHolder.item = item;
                viewHolder.paper = paper;
                // The icon is set from the stored favorite flag on every bind, so a recycled cell
                // never keeps the previous entry's icon.
                if(paper.isFavorite()){
                    viewHolder.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula_g));
                }else{
                    viewHolder.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula));
                }
                // Without an item there is no level to label.
                viewHolder.llType.setVisibility(View.GONE);
                if(item != null) {
                    viewHolder.llType.setVisibility(View.VISIBLE);
                    // The level id picks a background color and label: "1", "3" and "5" each have
                    // their own pair, and any other level hides the label.
                    if ("1".equals(item.getLevelId())) {
                        viewHolder.llType.setBackgroundColor(context.getResources().getColor(R.color.bg_type1));
                        viewHolder.tvType.setText("개념");
                    } else if("3".equals(item.getLevelId())) {
                        viewHolder.llType.setBackgroundColor(context.getResources().getColor(R.color.bg_type2));
                        viewHolder.tvType.setText("공식");
                    } else if ("5".equals(item.getLevelId())) {
                        viewHolder.llType.setBackgroundColor(context.getResources().getColor(R.color.bg_type3));
                        viewHolder.tvType.setText("공식심화");
                    } else {
                        viewHolder.llType.setVisibility(View.GONE);
                    }
                }
                viewHolder.llTag.setVisibility(View.VISIBLE);

                viewHolder.ivFormula.setVisibility(View.VISIBLE);
                viewHolder.llTop.setVisibility(View.VISIBLE);

                // Drawable names are "s" followed by the paper id, so paper id 12 loads the
                // drawable s12.
                String imageName = "s"+paper.getPaperId();
                try{
                    viewHolder.llImage.setVisibility(View.VISIBLE);
                    viewHolder.imageFileName = imageName;
                    // getIdentifier returns 0 when no drawable has that name; if loading throws,
                    // the catch hides the image area instead of failing the whole cell.
                    int resource = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
                    Picasso.with(context).load(resource).into(viewHolder.ivFormula);
                }catch(Exception e){
                    viewHolder.llImage.setVisibility(View.GONE);
                }

                // Tags come from the description split on "#". For example, "#a#b" splits to "",
                // "a", "b" and shows "#a" and "#b", while "#a" shows only "#a"; anything past the
                // third piece is ignored.
                viewHolder.tvTag1.setVisibility(View.GONE);
                viewHolder.tvTag2.setVisibility(View.GONE);
                if(paper.getDescript() != null) {
                    if (0 < paper.getDescript().length() && paper.getDescript().contains("#")) {
                        String[] tags = paper.getDescript().split("#");
                        if (2 < tags.length) {
                            viewHolder.tvTag2.setText(("#" + tags[2]));
                            viewHolder.tvTag1.setText(("#" + tags[1]));
                            viewHolder.tvTag2.setVisibility(View.VISIBLE);
                            viewHolder.tvTag1.setVisibility(View.VISIBLE);
                        } else if(2 == tags.length) {
                            viewHolder.tvTag1.setText(("#" + tags[1]));
                            viewHolder.tvTag1.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        return convertView;
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Created before the branch so that the popup's touchYES callback can fill it and
            // start it later.
            Intent intent = new Intent();
            String tag = (String)view.getTag();

            // Reverses the tag set in getView to reach the holder, and through it the Paper, for
            // the tapped cell.
            ViewHolder viewHolder = viewHolderMap.get(Integer.parseInt(tag));

            if (view.getId() == R.id.llFavorite) {
                 // A login counts as saved only when both memberId and memberPw are non-empty in
                 // the preferences.
                 if(!TextUtils.isEmpty(app.pref.getValue("memberId", "")) && !TextUtils.isEmpty(app.pref.getValue("memberPw", ""))) {
                    try {

                        // Toggles the flag on the holder's Paper, swaps the icon to match and
                        // shows the matching toast; the icon changes before the database write, so
                        // it stays changed even if the update throws.
                        if (viewHolder.paper.isFavorite()) {
                            viewHolder.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula));
                            viewHolder.paper.setFavorite(false);
                            ToastUtils.Toast(context, R.string.note_delete);
                        } else {
                            viewHolder.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula_g));
                            viewHolder.paper.setFavorite(true);
                            ToastUtils.Toast(context, R.string.note_insert);
                        }

                        // The changed Paper is written back, then notifyDataSetChanged redraws the
                        // cells so they reread the flag from the database.
                        AppDatabase.getInMemoryDatabase(context).paperDao().update(viewHolder.paper);

                        FormulaGridViewAdapter.this.notifyDataSetChanged();
                    }catch(Exception e){
                        // Any failure in the toggle or the write is reported with a toast and
                        // logged rather than thrown out of the click handler.
                        ToastUtils.Toast(context, "공식집 추가/삭제 동작중 문제가 발생하였습니다.");
                        Log.e("m-Log", "Exception e : " + e.getMessage());
                        e.printStackTrace();
                    }
                }else{
                    // Without a login only a few favorites are allowed; beyond that the user is asked to log in
                    List<Paper> papers = AppDatabase.getInMemoryDatabase(context).paperDao().getFavoriteList();
                    // Without a login, the toggle runs only while at most four papers are
                    // favorites, so a fifth can still be added. With five or more, even removing a
                    // favorite is routed to the login prompt below.
                    if(papers == null || 4 >= papers.size()) {
                        try {
                            if (viewHolder.paper.isFavorite()) {
                                viewHolder.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula));
                                viewHolder.paper.setFavorite(false);
                                ToastUtils.Toast(context, R.string.note_delete);
                            } else {
                                viewHolder.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula_g));
                                viewHolder.paper.setFavorite(true);
                                ToastUtils.Toast(context, R.string.note_insert);
                            }

                            AppDatabase.getInMemoryDatabase(context).paperDao().update(viewHolder.paper);

                            FormulaGridViewAdapter.this.notifyDataSetChanged();
                        } catch (Exception e) {
                            ToastUtils.Toast(context, "공식집 추가/삭제 동작중 문제가 발생하였습니다.");
                            Log.e("m-Log", "Exception e : " + e.getMessage());
                            e.printStackTrace();
                        }
                    }else{
                        // The login prompt is offered only when a network connection is available;
                        // offline, the tap just shows a toast.
                        if(!NetworkUtil.isAbleConnection(context)){
                            ToastUtils.Toast(context, R.string.network_offline);
                        }else {
                            PopupDialog popup = new PopupDialog(activity, context.getResources().getString(R.string.slide_menu_1), "");


                            popup.show();

                            popup.setTouchEventListener(new PopupDialog.TouchEventListener() {
                                @Override
                                public void touchClose() {

                                }

                                @Override
                                public void touchNO() {

                                }

                                @Override
                                public void touchYES() {
                                    // The new-task flag lets startActivity run from the adapter's
                                    // Context, which need not be an Activity.
                                    intent.setClass(context, LoginActivity.class);
                                    intent.putExtra("activityClass", "finish");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }

                }

            }

        }
    };

    /**
     * Holds one cell's child views plus the Paper and Item loaded for it, so that getView and the
     * click listener skip repeated lookups.
     */
    class ViewHolder {
        public boolean isFavorite;
        public String imageFileName;
        public LinearLayout llEmpty;
        public LinearLayout llTop;
        public LinearLayout llFavorite;
        public ImageView ivFavorite;
        public LinearLayout llFormula;
        public LinearLayout llImage;
        public ImageView ivFormula;
        public TextView tvFormulaName;
        public LinearLayout llFormulaCount;
        public TextView tvFormulaCount;
        public ImageView ivFormulaCount1;
        public ImageView ivFormulaCount2;

        public LinearLayout llTag;
        public TextView tvTag1;
        public TextView tvTag2;

        public LinearLayout llFolder;
        public TextView tvFolderName;

        public LinearLayout llType;
        public TextView tvType;

        public Paper paper;
        public Item item;
        public FormulaGridViewDataModel formulaGridViewDataModel;
    }

}
