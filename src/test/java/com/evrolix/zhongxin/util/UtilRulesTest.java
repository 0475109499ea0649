/*
 * Robolectric tests that fix the behaviour of several app helpers: cache size counting, formatting
 * and cleaning; month lengths for a 0-based month; keeping only unseen comments by id; and JSON
 * request bodies. Each test calls the helpers directly and compares the results with fixed values.
 * The only state shared between tests is the app cache directory, which cacheSizeAndClean cleans
 * before it measures.
 */
package com.evrolix.zhongxin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrolix.zhongxin.entity.ArticleComments2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /** SettingActivity shows "no cache" only for exactly "0.0"; a cache is counted recursively and cleaned */
    @Test
    public void cacheSizeAndClean() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Cleaning first makes the size start at zero, whatever earlier tests or runs left in the
        // cache directory.
        CacheUtils.cleanInternalCache(context);
        assertEquals("0.0", CacheUtils.getFormatSize(CacheUtils.getFolderSize(context.getCacheDir())));
        File dir = new File(context.getCacheDir(), "img");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "a"));
        // 1536 bytes is 1.5 × 1024, which the next assertion expects as "1.5 K". The file sits in
        // a subfolder, so the count has to recurse.
        out.write(new byte[1536]);
        out.close();
        assertEquals("1.5 K", CacheUtils.getFormatSize(CacheUtils.getFolderSize(context.getCacheDir())));
        assertEquals("3.0 M", CacheUtils.getFormatSize(3 * 1024 * 1024));
        CacheUtils.cleanInternalCache(context);
        assertEquals("0.0", CacheUtils.getFormatSize(CacheUtils.getFolderSize(context.getCacheDir())));
    }

    /** DateView passes Calendar.MONTH (0-based) first, then the year */
    @Test
    public void daysInMonth() {
        assertEquals(31, CalendarUtil.getDaysInMonth(0, 2023));
        assertEquals(29, CalendarUtil.getDaysInMonth(1, 2024));
        // 1900 is divisible by 100 but not by 400, so its February has 28 days. 2000, on the next
        // line, is divisible by 400 and has 29.
        assertEquals(28, CalendarUtil.getDaysInMonth(1, 1900));
        assertEquals(29, CalendarUtil.getDaysInMonth(1, 2000));
        assertEquals(30, CalendarUtil.getDaysInMonth(3, 2023));
        assertEquals(31, CalendarUtil.getDaysInMonth(11, 2023));
    }

    /** a page keeps only comments whose id is not yet shown; a failed page (null data) gives none */
    @Test
    public void newCommentsById() {
        List<ArticleComments2> known = Arrays.asList(comment(1), comment(2));
        List<ArticleComments2> found = CommentUtils.filterNewComments(known, Arrays.asList(comment(2), comment(3)));
        assertEquals(1, found.size());
        assertEquals(3, found.get(0).getId());
        // The page data is null here, the failed-page case, and the result must be an empty list
        // rather than an exception.
        assertTrue(CommentUtils.extractNewComments(new ArrayList<ArticleComments2>(known), null).isEmpty());
    }

    /** a posted string keeps its backslashes (a file path) */
    @Test
    public void jsonBodyKeepsBackslash() throws Exception {
        Buffer body = new Buffer();
        OkHttp.getJSONBody(Collections.singletonMap("path", "C:\\temp\\a.pdf")).writeTo(body);
        // Writing the body into an okio Buffer and parsing it back tests the JSON escaping: each
        // backslash must come back as one character.
        assertEquals("C:\\temp\\a.pdf", new JsonParser().parse(body.readUtf8()).getAsJsonObject().get("path").getAsString());
    }

    /**
     * Only the id is set, since the filtering tests compare nothing else.
     */
    private static ArticleComments2 comment(int id) {
        ArticleComments2 comment = new ArticleComments2();
        comment.setId(id);
        return comment;
    }
}
