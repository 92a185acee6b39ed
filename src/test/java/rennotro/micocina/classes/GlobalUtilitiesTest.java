package rennotro.micocina.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubs.CookbookServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalUtilitiesTest {
    private CookbookServer server;

    @Before public void startServer() throws Exception {
        server = new CookbookServer(80, "ana:secreto");
    }
    @After public void stopServer() {
        server.stop();
    }

    @Test public void doFileUploadSendsRecipeWithImageUrlOrFile() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String answer = GlobalUtilities.doFileUpload(activity, "Tortilla", "2", "30 min", "huevos, patatas", "batir y cuajar",
                "http://img.example/tortilla.jpg", "ana");
        assertTrue(answer, answer.contains("\"imgurl\":\"http://img.example/tortilla.jpg\""));
        File photo = File.createTempFile("paella", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        GlobalUtilities.doFileUpload(activity, "Paella ñ", "1", "1 h", "arroz", "cocer", Uri.fromFile(photo).toString(), "ana");

        assertEquals(2, server.uploads.size());
        Map<String, String> first = server.uploads.get(0);
        assertEquals("Tortilla", first.get("name"));
        assertEquals("2", first.get("category"));
        assertEquals("30 min", first.get("time"));
        assertEquals("huevos, patatas", first.get("ingredientes"));
        assertEquals("batir y cuajar", first.get("elaboracion"));
        assertEquals("ana", first.get("user"));
        Map<String, String> second = server.uploads.get(1);
        assertEquals("Paella ñ", second.get("name"));
        assertEquals("\u00ff\u00d8\u0001\u0002", second.get("imageUpload"));
    }

    @Test public void loginTaskReturnsServerAnswerForGoodAndBadPassword() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals("{\"success\":true,\"username\":\"ana\"}", new GlobalUtilities.loginTask(activity).execute("ana", "secreto").get());
        assertEquals("{\"success\":false,\"username\":\"ana\"}", new GlobalUtilities.loginTask(activity).execute("ana", "otro").get());
    }
}
