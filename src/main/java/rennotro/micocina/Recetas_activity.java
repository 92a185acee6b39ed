/*
 * Hosts the recipe list and a navigation drawer of actions that start new recipes, open the
 * camera, show only favorites, or open settings, backups and the store page. The list fragment is
 * grid or linear, picked from the "list_type" preference, and is rebuilt in the container on every
 * resume using the shared fav flag. That flag is kept across recreation through the saved state. A
 * camera launch first inserts a MediaStore row into ur, then onActivityResult hands the resulting
 * image Uri to the recipe editor. On a fresh start, the "inicioMode" extra can open the editor or
 * the camera at once.
 */
package rennotro.micocina;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rennotro.micocina.classes.GlobalUtilities;
import rennotro.micocina.classes.RecipesDB;
import rennotro.micocina.classes.SqliteWrapper;
import rennotro.micocina.fragments.Detalle_Fragment;
import rennotro.micocina.fragments.Grid_List_Fragment;
import rennotro.micocina.fragments.List_Recipes_Fragment;

/**
 * Both fragment callbacks report a tapped recipe id to the single onSelectRecipe method, whichever
 * list layout is showing.
 */
public class Recetas_activity extends AppCompatActivity implements
        List_Recipes_Fragment.OnSelectedrecipeCallback,
        Grid_List_Fragment.OnSelectedrecipeCallbackGrid{
    private Toolbar toolbar;
    private RecyclerView Listmenu;
    private DrawerLayout drawer;
    /**
     * When true, onResume opens the editor with the image in ur.
     */
    private Boolean photo;
    private ArrayList<Object> items;
    private MenuDrawerAdapter mAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private SqliteWrapper sql;
    /**
     * Content Uri of the MediaStore row made for the last camera launch; onActivityResult falls
     * back to it when the camera returns no data.
     */
    private Uri ur;
    /**
     * Whether the list shows only favorites; passed to the fragment factories in checkTypeList.
     */
    private Boolean fav;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipes);
        toolbar=findViewById(R.id.toolbar);
        drawer=findViewById(R.id.drawer);
        Listmenu=findViewById(R.id.drawnmenu);
        this.photo=false;
        this.sql=new SqliteWrapper(getApplicationContext());
        ur=null;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setIcon(R.mipmap.ic_launcher);
            getSupportActionBar().setSubtitle(getString(R.string.subtitle));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
       // Only on first creation, so that recreation after a rotation does not open the editor or
       // the camera a second time.
       if (savedInstanceState==null) {
           this.fav=false;
           if (getIntent().getExtras() != null) {
               switch (getIntent().getExtras().getInt("inicioMode")){
                   // Recipe id 0 with no image asks the editor for a new recipe; the last argument
                   // is the link flag.
                   case GlobalUtilities.INTENT_RECIPE_WITH_NEW: //new empty recipe
                       showRecipeEdit(0, null, false);
                       break;
                   case GlobalUtilities.INTENT_RECIPE_WITH_LINK:                   //new  online recipe
                       showRecipeEdit(0, null,true);
                       break;
                   case GlobalUtilities.INTENT_RECIPE_WITH_CAPTURE:                   //new   photo
                       Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                       // Makes an empty image row in external storage and keeps its Uri in ur, so
                       // the camera writes the full-size photo there through EXTRA_OUTPUT.
                       ur = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                       intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, ur);
                       startActivityForResult(intent, GlobalUtilities.RECIPE_WITH_CAPTURE);
                       break;
               }
           }
       }
        // Besides moving the home icon, the toggle refreshes the favorites counter each time the
        // drawer opens, so the count follows changes made elsewhere.
        mDrawerToggle = new ActionBarDrawerToggle(this,drawer, R.string.drawer_open,R.string.drawer_close){
           @Override public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);}
            @Override public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                 // The database is opened and closed around the single query; only the size of the
                 // returned list is used.
                 sql.open();
                 setfavbadge(sql.getFavorites(RecipesDB.RECIPEDATETIME).size());
                 sql.close();}};
        // Item order fixes the positions that onClick and setfavbadge depend on: 0 header, 1 new,
        // 2 photo, 3 link, 4 favorites, 5 header, 6 settings, 7 backups, 8 store. Inserting an
        // item shifts all of them.
        items=new ArrayList<>();
        items.add(new ItemCategory("Recipes"));
        items.add(new ItemNormal(R.drawable.ic_action_add, getString(R.string.drawer_item_new_recipe_), false,0));
        items.add(new ItemNormal(R.drawable.ic_action_image_camera, getString(R.string.drawer_item_new_recipe_photo_), false, 0));
        items.add(new ItemNormal(R.drawable.ic_action_editor_insert_link, getString(R.string.drawer_item_new_recipe_url), false, 0));
        // Only this item has its badge flag set, so it is the only row whose counter is visible.
        items.add(new ItemNormal(R.drawable.ic_action_favorites, getString(R.string.drawer_favorites), true, 0));
        items.add(new ItemCategory("Application"));
        items.add(new ItemNormal(R.drawable.ic_action_settings, getString(R.string.title_activity_settings_), false, 0));
        items.add(new ItemNormal(R.drawable.ic_action_action_restore, getString(R.string.drawer_item_backups), false, 0));
        items.add(new ItemNormal(R.drawable.ic_action_store, getString(R.string.drawer_item_updates), false, 0));
        mAdapter = new MenuDrawerAdapter(items);
        drawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawer.setDrawerListener(mDrawerToggle);
        Listmenu.setHasFixedSize(true);
        Listmenu.setLayoutManager(new LinearLayoutManager(this));
        Listmenu.setItemAnimator(new DefaultItemAnimator());
        Listmenu.setAdapter(mAdapter);
    }
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the toggle's icon with the drawer state restored after onCreate.
        mDrawerToggle.syncState();}
    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and before onResume, so a recreated activity has fav set again
        // before checkTypeList reads it.
        this.fav=savedInstanceState.getBoolean("fav");}
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("fav", this.fav);
        super.onSaveInstanceState(savedInstanceState);}
    @Override public void onResume() {
        super.onResume();
        // The fragment is replaced on every resume, so a list type changed in settings, or recipes
        // edited in another activity, show up on return.
        checkTypeList(this.fav);
        if(photo){
            showRecipeEdit(0,ur,null);
        }

    }
    @Override protected void onStop() {
        super.onStop();}
    @Override protected void onDestroy() {
        super.onDestroy();this.fav=false;}
    @Override protected void onPause() {
        super.onPause();
        // Leaves the drawer closed when the user comes back to the activity.
        drawer.closeDrawers();}
    @Override public void onBackPressed() {
        // Back first closes an open drawer, and only then leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawers();
        }else {
        super.onBackPressed();}}
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; other items go to the
        // default handling.
        return mDrawerToggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
    }
    /**
     * Position 4 is the favorites entry; the adapter cast holds because onCreate installs a
     * MenuDrawerAdapter.
     */
    public void setfavbadge(int num){

        ((MenuDrawerAdapter) Listmenu.getAdapter()).setbadge(4, num);
    }
    public void checkTypeList(Boolean fav){

        Fragment fr;
        String tag;
        // Any stored value other than GRID_TYPE, including the default, gives the linear list.
        // Different tags keep the two fragment kinds apart in the fragment manager.
        if(GlobalUtilities.getPrefs(getApplicationContext()).getString("list_type",GlobalUtilities.LIST_TYPE).equals(GlobalUtilities.GRID_TYPE)){
            fr= Grid_List_Fragment.newInstance(fav);
            tag="newsgrid";
        }else{
            fr= List_Recipes_Fragment.newInstance(fav);
            tag="news";
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replace removes whatever fragment is already in the container, so repeated calls never
        // stack lists.
        ft.replace(R.id.container, fr,tag);
        ft.commit();
        this.fav=fav;
    }
    /**
     * The Boolean goes in as a Serializable extra, so a null url reaches the editor as null
     * instead of being unboxed.
     */
    public void showRecipeEdit(int num,Uri ur,Boolean url){
        Intent in=new Intent(getApplicationContext(),New_Edit_Recipe_Activity.class);
        in.putExtra("id",num);
        in.putExtra("uri", ur);
        in.putExtra("url",url);
        startActivity(in);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Example: a camera that honours EXTRA_OUTPUT may return null data, in which case the
            // photo is read from ur; a picker that returns data uses data.getData().
            Uri selectedImageUri = data != null && data.getData() != null ? data.getData() : ur;
            // RECIPE_WITH_CAPTURE is the request code of both camera launches; a camera that returns no Uri
            // has written the photo to ur, the output given at launch.
            switch (requestCode) {
                case GlobalUtilities.RECIPE_WITH_CAPTURE:
                    if (selectedImageUri != null) {
                        showRecipeEdit(0, selectedImageUri,null);
                    }
                    break;
            }
        }
    }
    @Override public void onSelectRecipe(int id) {
        // The detail fragment is present only in a two-pane layout. There the recipe is shown in
        // place; otherwise a separate detail activity is started with the id.
        Detalle_Fragment frDetalle = (Detalle_Fragment)getSupportFragmentManager().findFragmentById(R.id.fragmentdetalle);
        if (frDetalle != null && frDetalle.isInLayout()) {
            frDetalle.displayWithId(id);
        } else {
            Intent i = new Intent(this, Detalle_Activity.class);
            i.putExtra("id", id);
            startActivity(i);
        }
    }
    public class MenuDrawerAdapter extends RecyclerView.Adapter<MenuDrawerAdapter.ViewHolder> {
        private List<Object> mDataset;
        /**
         * The holder's fields are filled only for its view type (0 header, 1 action row), so the
         * others stay null and onBindViewHolder must branch on the same type.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textCategory;
            ImageView IconItem;
            TextView textItem;
            TextView textFavbadge;
            public ViewHolder(View v,int type) {
                super(v);
                switch (type){
                    case 0:
                        this.textCategory=v.findViewById(R.id.textCategory);
                        break;
                    case 1:
                        this.IconItem=v.findViewById(R.id.icondrawner);
                        this.textItem=v.findViewById(R.id.textitemdrawner);
                        this.textFavbadge=v.findViewById(R.id.textbadge);
                        break;
                }
                // Headers get the listener too, but positions 0 and 5 match no case in onClick and
                // do nothing.
                v.setOnClickListener(this);
            }
            @Override
            public void onClick(View view) {
                // The cases mirror the item order built in onCreate. Each action also closes the
                // drawer.
                switch (getPosition()){
                    case 1:showRecipeEdit(0,null,null); drawer.closeDrawers();break;
                    // Same camera launch as the capture start mode, so both results arrive under
                    // one request code.
                    case 2: Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                            ur = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, ur);
                            startActivityForResult(intent,GlobalUtilities.RECIPE_WITH_CAPTURE);
                            drawer.closeDrawers(); break;
                    case 3: showRecipeEdit(0,null,true);  drawer.closeDrawers();  break;
                    case 4: checkTypeList(true); fav=true;drawer.closeDrawers();  break;
                    case 6: startActivity(new Intent(getApplicationContext(), Settings_Activity.class)); drawer.closeDrawers() ;break;
                    case 7: startActivity(new Intent(getApplicationContext(), Backups_Activity.class)); drawer.closeDrawers(); break;
                    case 8: final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                // The market scheme opens the store app; when no app handles it,
                                // the exception path opens the store's web page instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            drawer.closeDrawers();
                            break;
                    }
                }
        }
        public MenuDrawerAdapter(List<Object> myDataset) {
            mDataset = myDataset;
        }
        /**
         * The entry at position must be an ItemNormal, otherwise the cast fails. Every row is then
         * rebound so the new count appears.
         */
        public void setbadge(int position,int num){
            ((ItemNormal)mDataset.get(position)).setBadgenum(num);
            notifyDataSetChanged();
        }
        /**
         * Headers map to 0 and action rows to 1; these numbers select both the layout and the
         * holder fields.
         */
        @Override public int getItemViewType(int position) {
            int type=0;
            if (this.mDataset.get(position) instanceof ItemCategory) {type = 0;}
            else if (this.mDataset.get(position) instanceof ItemNormal) {type = 1;}
            return type;
        }
        @Override
        public MenuDrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // v stays null only for a view type other than 0 or 1, which getItemViewType never
            // returns.
            View v=null;
            switch (viewType){
                case 0:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_category, parent, false);
                    break;
                case 1:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_drawner_normal, parent, false);
                    break;}
            return new ViewHolder(v,viewType);}
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            switch(getItemViewType(position)){
                case 0:
                    holder.textCategory.setText(((ItemCategory) mDataset.get(position)).textCategory);
                    break;
                case 1:
                    holder.IconItem.setImageResource(((ItemNormal) mDataset.get(position)).getDrawableicon());
                    holder.textItem.setText(((ItemNormal) mDataset.get(position)).getTextItem());
                    holder.textFavbadge.setText(String.valueOf(((ItemNormal) mDataset.get(position)).getBadgenum()));
                    // INVISIBLE rather than GONE keeps the badge's space, so rows with and without
                    // a counter line up.
                    holder.textFavbadge.setVisibility(((ItemNormal) mDataset.get(position)).getBadge()?View.VISIBLE:View.INVISIBLE);
                    break;}
        }
        @Override
        public int getItemCount() {
            return mDataset.size();}}
    /**
     * Data for one action row: icon resource, label, whether a counter is shown and its value. The
     * constructor fills the fields through the setters.
     */
    public class ItemNormal{
        String text;
        int drawableicon;
        Boolean badge;
        int badgenum;
        public ItemNormal(int icon, String text,Boolean bad,int badgenum){
            this.setDrawableicon(icon);
            this.setTextItem(text);
            this.setBadge(bad);
            this.setBadgenum(badgenum);
        }
        public int getBadgenum() {
            return badgenum;
        }
        public void setBadgenum(int badgenum) {
            this.badgenum = badgenum;
        }
        public Boolean getBadge() {
            return badge;
        }
        public void setBadge(Boolean badge) {
            this.badge = badge;
        }
        public String getText() {
            return text;
        }
        public void setText(String text) {
            this.text = text;
        }
        /**
         * Reads the same field as getText; both names give the row label.
         */
        public String getTextItem() {
            return text;
        }
        public void setTextItem(String text) {
            this.text = text;
        }

        public int getDrawableicon() {
            return drawableicon;
        }
        public void setDrawableicon(int drawableicon) {
            this.drawableicon = drawableicon;
        }
    }
    /**
     * A plain section title for the drawer, drawn with the header layout.
     */
    public class ItemCategory{
        String textCategory;
        public ItemCategory(String text){
            this.textCategory=text;
        }
    }
}
