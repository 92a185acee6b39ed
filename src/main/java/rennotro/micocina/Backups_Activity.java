/*
 * Copies the recipe database file between the app's database path and a backup folder, and reports
 * each outcome in a dialog. Opening the screen fills the storage text from
 * GlobalUtilities.getStorage. The backup and restore click handlers both call copy, with source
 * and destination swapped and a different success message.
 */
package rennotro.micocina;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import rennotro.micocina.classes.GlobalUtilities;
import rennotro.micocina.classes.RecipesDB;

public class Backups_Activity extends AppCompatActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backups);
        // The storage format string uses the first three entries of this array.
        String[] sizes = GlobalUtilities.getStorage();
        ((TextView) findViewById(R.id.textStorage)).setText(getString(R.string.storage, sizes[0], sizes[1], sizes[2]));
    }
    public void backup(View view) {
        copy(getDatabasePath(RecipesDB.DATABASE_NAME), new File(GlobalUtilities.PATH_BACKUPS, RecipesDB.DATABASE_NAME), R.string.backup_done);
    }
    public void restore(View view) {
        copy(new File(GlobalUtilities.PATH_BACKUPS, RecipesDB.DATABASE_NAME), getDatabasePath(RecipesDB.DATABASE_NAME), R.string.restore_done);
    }
    /**
     * Copies only when the storage is writeable and the source exists; each outcome is told in a
     * dialog.
     */
    private void copy(File from, File to, int done) {
        String message;
        if (!GlobalUtilities.isSDCardWriteable()) {
            message = getString(R.string.storage_not_writeable);
        } else if (!from.exists()) {
            message = getString(R.string.no_backup);
        } else {
            // Creates the backup folder before a first backup; the result is ignored because
            // mkdirs also returns false when the folder already exists.
            to.getParentFile().mkdirs();
            try (FileChannel src = new FileInputStream(from).getChannel();
                 FileChannel dst = new FileOutputStream(to).getChannel()) {
                // Asks for the whole source, from its start, to be written at position 0 of the
                // destination; try-with-resources closes both channels even when this throws.
                dst.transferFrom(src, 0, src.size());
                message = getString(done);
            } catch (IOException ex) {
                // The exception's own text replaces the success message in the dialog.
                message = ex.getMessage();
            }
        }
        GlobalUtilities.showSimpleDialog(this, getString(R.string.drawer_item_backups), message, 0).show();
    }
}
