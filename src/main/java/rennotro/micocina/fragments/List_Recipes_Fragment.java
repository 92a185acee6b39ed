/*
 * Shows recipes in a RecyclerView, either all of them or only favourites, depending on the "fav"
 * argument set by the factory. The query runs once, in onCreateView, so a fresh list needs a new
 * view. Subclasses change only the layout manager and the activity callback used for a tapped row;
 * tapping a row passes that recipe's id to selectRecipe.
 */
package rennotro.micocina.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rennotro.micocina.R;
import rennotro.micocina.classes.Recipe;
import rennotro.micocina.classes.SqliteWrapper;

public class List_Recipes_Fragment extends Fragment {
    public interface OnSelectedrecipeCallback {
        void onSelectRecipe(int id);
    }
    /**
     * fav must not be null, because putBoolean unboxes it.
     */
    public static List_Recipes_Fragment newInstance(Boolean fav) {
        return withFav(new List_Recipes_Fragment(), fav);
    }
    /**
     * Shared by both factories so the grid subclass stores the same "fav" argument.
     */
    static <F extends Fragment> F withFav(F fr, Boolean fav) {
        Bundle args = new Bundle();
        args.putBoolean("fav", fav);
        fr.setArguments(args);
        return fr;
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SqliteWrapper sql = new SqliteWrapper(getActivity());
        sql.open();
        // Both queries are passed a null argument; arguments must be set first, as the factories
        // do.
        List<Recipe> recipes = getArguments().getBoolean("fav") ? sql.getFavorites(null) : sql.getAllRecipes(null);
        sql.close();
        // The RecyclerView itself is the fragment's view; tests cast getView() to it.
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(getLayoutManager());
        list.setAdapter(new RecipesAdapter(recipes));
        return list;
    }
    /**
     * The grid subclass overrides this with a two-column GridLayoutManager.
     */
    RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
    /**
     * The hosting activity must implement this callback interface, or the cast throws.
     */
    void selectRecipe(int id) {
        ((OnSelectedrecipeCallback) getActivity()).onSelectRecipe(id);
    }
    /**
     * Shared by the list and the grid: a row shows the recipe's name, and its photo when it has
     * one.
     */
    class RecipesAdapter extends RecyclerView.Adapter<RecipesAdapter.ViewHolder> {
        private List<Recipe> recipes;
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView img;
            TextView name;
            ViewHolder(View v) {
                super(v);
                img = v.findViewById(R.id.imgRecipe);
                name = v.findViewById(R.id.textRecipeName);
                v.setOnClickListener(this);
            }
            @Override public void onClick(View view) {
                // The current adapter position maps the tapped row to its recipe.
                selectRecipe(recipes.get(getAdapterPosition()).getId());
            }
        }
        RecipesAdapter(List<Recipe> recipes) {
            this.recipes = recipes;
        }
        @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe, parent, false));
        }
        @Override public void onBindViewHolder(ViewHolder holder, int position) {
            Recipe rec = recipes.get(position);
            holder.name.setText(rec.getName());
            // A null URI clears the photo left in a recycled row.
            holder.img.setImageURI(rec.getImg() != null ? Uri.parse(rec.getImg()) : null);
            holder.img.setVisibility(rec.getImg() != null ? View.VISIBLE : View.GONE);
        }
        @Override public int getItemCount() {
            return recipes.size();
        }
    }
}
