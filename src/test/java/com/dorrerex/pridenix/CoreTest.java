/*
 * Robolectric tests of the core: the main screen's title bar, and how RemoteImpl's file cache
 * answers welcome and find requests before any network call. Before each test the base URL points
 * at a local port that was just released. Any real request therefore fails with ConnectException,
 * which lets a test tell a cache answer from a network attempt.
 */
package com.dorrerex.pridenix;

import android.graphics.drawable.ColorDrawable;

import com.dorrerex.pridenix.activity.MainActivity;
import com.dorrerex.pridenix.config.SinoApplication;
import com.dorrerex.pridenix.dao.file.FileLocalCache;
import com.dorrerex.pridenix.dao.http.ConnectionUtil;
import com.dorrerex.pridenix.dao.imp.RemoteImpl;
import com.pridenix.mangguocaijing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void pointAtClosedPort() throws Exception {
        // Port 0 asks the system for a free port. Closing the socket leaves nothing listening on
        // it.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        ConnectionUtil.setBaseUrl("http://127.0.0.1:" + port + "/");
    }

    @Test
    public void mainActivityOpensWithRedTitleBarWhoseBackButtonCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ColorDrawable background = (ColorDrawable) activity.findViewById(R.id.title_bar).getBackground();
        assertEquals(activity.getResources().getColor(R.color.title_bg_red), background.getColor());
        // title_but_left must finish the activity when clicked.
        activity.findViewById(R.id.title_but_left).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Rebuilds the cache file name RemoteImpl uses, from por plus, for 301, the paging entries.
     * The map must hold exactly the entries the request uses, or getFileName yields a different
     * name.
     */
    private File cacheFile(String por) {
        Map<String, Object> params = new HashMap<>();
        params.put("por", por);
        if ("301".equals(por)) {
            params.put("user_id", "");
            params.put("pagenum", 1);
            params.put("pagesize", 10);
            params.put("type", 1);
        }
        return new File(SinoApplication.getInstance().getCacheDir(), FileLocalCache.getFileName("", params));
    }

    /**
     * Passes only when the call throws ConnectException, meaning it reached the network. A cache
     * answer falls through to fail, whose AssertionError is not caught here.
     */
    private void expectNetwork(boolean find) throws Exception {
        try {
            if (find) {
                RemoteImpl.getInstance().getFind(false);
            } else {
                RemoteImpl.getInstance().getWelcomeVo(false);
            }
            fail("the cache should not have answered");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void welcomeCacheIsReadOnlyWhileValid() throws Exception {
        try {
            // With no cache file yet, the cache-only call must throw with the cache-read failure
            // message.
            RemoteImpl.getInstance().getWelcomeVo(true);
            fail();
        } catch (Exception e) {
            assertEquals("读取缓存失败", e.getMessage());
        }
        File file = cacheFile("140");
        FileLocalCache.saveFile(file.getName(), "{code:'0',message:'cached'}");
        // While the file is fresh, both calls are answered from it.
        assertEquals("0", RemoteImpl.getInstance().getWelcomeVo(false).getCode());
        assertEquals("0", RemoteImpl.getInstance().getWelcomeVo(true).getCode());

        // Aging the file by six minutes makes it stale, so the non-cache call must now go to the
        // closed port.
        file.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000L);
        expectNetwork(false);
    }

    @Test
    public void emptyFindCacheFallsBackToNetwork() throws Exception {
        // An empty cache file is not accepted as an answer, so the call falls through to the
        // network.
        FileLocalCache.saveFile(cacheFile("301").getName(), "");
        expectNetwork(true);
    }
}
