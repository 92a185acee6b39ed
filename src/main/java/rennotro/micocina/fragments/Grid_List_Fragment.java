package rennotro.micocina.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The recipe list laid out as a grid; rows, adapter and data are List_Recipes_Fragment's.
 */
public class Grid_List_Fragment extends List_Recipes_Fragment {
    public interface OnSelectedrecipeCallbackGrid {
        void onSelectRecipe(int id);
    }
    public static Grid_List_Fragment newInstance(Boolean fav) {
        return withFav(new Grid_List_Fragment(), fav);
    }
    @Override RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }
    @Override void selectRecipe(int id) {
        ((OnSelectedrecipeCallbackGrid) getActivity()).onSelectRecipe(id);
    }
}
