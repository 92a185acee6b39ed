/*
 * Shows one recipe, read by id, and acts on it: the favourite toggle, share, edit and a confirmed
 * delete. The id field is the shared state: displayWithId sets it and reloads, onResume reloads it
 * to pick up edits, and each click handler uses it. closeDetail resets it to 0 so later resumes do
 * nothing. Each database use opens and closes the wrapper around a single call. The same fragment
 * serves a standalone detail activity and a pane beside the list, and closeDetail tells the two
 * apart by whether a fragment sits in R.id.container.
 */
package rennotro.micocina.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import rennotro.micocina.New_Edit_Recipe_Activity;
import rennotro.micocina.R;
import rennotro.micocina.classes.GlobalUtilities;
import rennotro.micocina.classes.Recipe;
import rennotro.micocina.classes.SqliteWrapper;

public class Detalle_Fragment extends Fragment implements View.OnClickListener {
    private SqliteWrapper sql;
    private Recipe rec;
    private int id;
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.sql = new SqliteWrapper(getActivity().getApplicationContext());
        View v = inflater.inflate(R.layout.fragment_detalle, container, false);
        // One listener serves all four controls; onClick dispatches on the view id.
        for (int button : new int[]{R.id.checkFav, R.id.buttonShare, R.id.buttonEdit, R.id.buttonDelete})
            v.findViewById(button).setOnClickListener(this);
        return v;
    }
    @Override public void onResume() {
        super.onResume();
        // Shows an edit made in New_Edit_Recipe_Activity on return.
        if (id != 0)
            displayWithId(id);
    }
    /**
     * Needs sql and the view created in onCreateView, so it must run after that.
     */
    public void displayWithId(int id) {
        this.id = id;
        sql.open();
        rec = sql.SelectWithId(id);
        sql.close();
        // A recipe removed meanwhile, by a restore say, closes the detail as a delete does.
        if (rec.getId() == 0) {
            closeDetail();
            return;
        }
        View v = getView();
        ((TextView) v.findViewById(R.id.detailName)).setText(rec.getName());
        ImageView img = v.findViewById(R.id.detailImg);
        // A null URI clears the image left by a previously shown recipe when the pane is reused.
        img.setImageURI(rec.getImg() != null ? Uri.parse(rec.getImg()) : null);
        img.setVisibility(rec.getImg() != null ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.detailIngredients)).setText(rec.getIngredients());
        ((TextView) v.findViewById(R.id.detailElaboration)).setText(rec.getElaboration());
        ((TextView) v.findViewById(R.id.detailTime)).setText(rec.getElaborationTime());
        ((TextView) v.findViewById(R.id.detailUrl)).setText(rec.getUrl());
        ((CheckBox) v.findViewById(R.id.checkFav)).setChecked(rec.getFavorito() == 1);
        // Undoes the INVISIBLE set by closeDetail when the pane shows a new recipe.
        v.setVisibility(View.VISIBLE);
    }
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkFav:
                sql.open();
                // By the time the click arrives the checkbox has already toggled, so isChecked is
                // the new favourite state.
                GlobalUtilities.setFav(getActivity(), sql, id, ((CheckBox) view).isChecked());
                sql.close();
                break;
            case R.id.buttonShare:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, GlobalUtilities.shareRecipeText(getActivity(), rec));
                startActivity(Intent.createChooser(send, getString(R.string.share)));
                break;
            case R.id.buttonEdit:
                Intent in = new Intent(getActivity(), New_Edit_Recipe_Activity.class);
                // The editor loads the recipe by this id; on return, onResume shows the saved
                // changes.
                in.putExtra("id", id);
                startActivity(in);
                break;
            case R.id.buttonDelete:
                // Button 1 carries the delete label and button 2 the cancel label, matching the
                // handlers below.
                final NiftyDialogBuilder dialog = GlobalUtilities.showDialog(getActivity(), getString(R.string.delete),
                        getString(R.string.cancel), rec.getName(), getString(R.string.delete_confirm), 0);
                // The row is deleted only on confirmation; closeDetail then leaves the activity or
                // clears the pane.
                dialog.setButton1Click(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                        sql.open();
                        sql.DeleteWithId(id);
                        sql.close();
                        closeDetail();
                    }
                });
                dialog.setButton2Click(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }
    /**
     * After a delete: the detail activity closes; beside the list, the pane empties and the list
     * fragment is rebuilt, with its own filter, without the recipe.
     */
    private void closeDetail() {
        Fragment list = getFragmentManager().findFragmentById(R.id.container);
        // Without a list fragment this is the standalone detail screen, so it closes.
        if (list == null) {
            getActivity().finish();
            return;
        }
        // Cleared so that onResume does not reload a deleted recipe.
        id = 0;
        getView().setVisibility(View.INVISIBLE);
        // Detaching and reattaching re-runs the list's onCreateView, which queries the database
        // again.
        getFragmentManager().beginTransaction().detach(list).attach(list).commit();
    }
}
