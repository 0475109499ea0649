/*
 * Tests the latest-data tab against a stub server. task() seeds a group task that matches the word
 * 集团 on site types 1 and 3. doc() seeds documents whose time is their age before a fixed now. The
 * tests check paging and greyed read rows, and a filter that widens the span and reverses the
 * order. A PDF must open in the PDF screen and download to storage, and another link in the web
 * page screen. A failed config shows the error view, and an empty one the empty view. Further
 * tests cover adapter footers, failed PDF downloads that must not be kept, and a refresh layout
 * used as a fragment's root.
 */
package com.evrolix.zhongxin.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.activity.LatestDataFilterActivity;
import com.evrolix.zhongxin.activity.MainActivity;
import com.evrolix.zhongxin.activity.PDFShowViewActivity;
import com.evrolix.zhongxin.activity.SiteBrowserActivity;
import com.evrolix.zhongxin.adapter.LatestDataAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.entity.ZXLatestDataBean;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.manager.GeneralOpinionStorage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The latest-data tab, its filter and opening its items. */
@RunWith(RobolectricTestRunner.class)
public class LatestDataFragmentTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private MainActivity main;
    private LatestDataFragment fragment;
    private RecyclerView list;
    /**
     * Taken once per test instance, so every document's age is measured from the same moment.
     */
    private final long now = System.currentTimeMillis();

    private void task() throws Exception {
        TestSteps.login(server.get());
        TestSteps.add(server.get(), "tasks", "{groupId:'g100', moduleId:'57', task:{matchType:3, matchWord:'集团', siteType:'1,3'}}");
    }

    /**
     * A document's Time is now minus age in milliseconds; siteType decides whether the task's
     * "1,3" lets it through.
     */
    private void doc(String id, String title, String url, long age, int siteType) throws Exception {
        TestSteps.add(server.get(), "documents", "{ID:'" + id + "', Title:'" + title + "', GroupName:'新闻', Url:'"
                + url + "', Time:" + (now - age) + ", siteType:" + siteType + "}");
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp_pager);
        // The latest-data tab is page 0; instantiateItem returns the fragment the pager already
        // made.
        fragment = (LatestDataFragment) pager.getAdapter().instantiateItem(pager, 0);
        list = (RecyclerView) fragment.getView().findViewById(R.id.refresh_rv_list);
    }

    /**
     * getChildAt counts laid-out child views, so row is a position on screen, not in the adapter.
     */
    private TextView title(int row) {
        return (TextView) list.getChildAt(row).findViewById(R.id.latest_data_tv_title);
    }

    @Test
    public void groupTaskResultsPagedAndReadRowGrey() throws Exception {
        task();
        for (int i = 0; i < 23; i++) {
            // 23 documents, one minute apart. Number 22 is titled 银行 and misses the word, and
            // number 21 has site type 6, outside "1,3". That leaves 21 matches: 20 on the first
            // page, then 1 more from load more.
            doc("z1-" + i, (i == 22 ? "银行" : "集团") + i, "https://files.service.example/z1/" + i + ".html", i * 60000L, i == 21 ? 6 : 1);
        }
        open();
        TestSteps.await(TestSteps.rows(list, 20));
        assertEquals("集团0", title(0).getText().toString());
        list.scrollBy(0, 100000);
        TestSteps.await(TestSteps.rows(list, 21));

        list.scrollBy(0, -100000);
        list.getChildAt(0).performClick();
        // Rebinding the rows makes the clicked row pick up its read state, so its title turns
        // grey.
        list.getAdapter().notifyDataSetChanged();
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title(0).getCurrentTextColor() == main.getResources().getColor(R.color.gray_ABABAB);
            }
        });
    }

    @Test
    public void filterReloadsWithTimeSpanAndSort() throws Exception {
        task();
        doc("z2-a", "集团a", "https://files.service.example/z2/a.html", 3600000L, 1);
        // Ages of one hour, five days and twenty days.
        doc("z2-b", "集团b", "https://files.service.example/z2/b.html", 5 * 86400000L, 1);
        doc("z2-c", "集团c", "https://files.service.example/z2/c.html", 20 * 86400000L, 1);
        open();
        TestSteps.await(TestSteps.rows(list, 1));

        main.findViewById(R.id.bar_tv_right).performClick();
        LatestDataFilterActivity filter = TestSteps.next(main, LatestDataFilterActivity.class).get();
        ((RecyclerView) filter.findViewById(R.id.warn_filter_rv_range)).getChildAt(2).performClick();
        ((RecyclerView) filter.findViewById(R.id.warn_filter_rv_sort)).getChildAt(2).performClick();
        filter.findViewById(R.id.warn_filter_tv_sure).performClick();
        TestSteps.back(main, filter);

        TestSteps.await(TestSteps.rows(list, 3));
        assertArrayEquals(new String[]{"集团c", "集团b", "集团a"},
                new String[]{title(0).getText().toString(), title(1).getText().toString(), title(2).getText().toString()});
    }

    @Test
    public void pdfOpensInPdfScreenOtherInWebPage() throws Exception {
        task();
        // The server serves these bytes at that path, so the PDF screen's download can be checked
        // byte for byte.
        server.get().putFile("/z3/report.pdf", "application/pdf", "%PDF-1.4 z3".getBytes("UTF-8"));
        doc("z3-pdf", "集团pdf", "https://files.service.example/z3/report.pdf", 60000L, 1);
        doc("z3-web", "集团web", "https://files.service.example/z3/page.html", 120000L, 1);
        open();
        TestSteps.await(TestSteps.rows(list, 2));

        list.getChildAt(0).performClick();
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(PDFShowViewActivity.class.getName(), pdf.getComponent().getClassName());
        Robolectric.buildActivity(PDFShowViewActivity.class, pdf).setup();
        // The PDF is saved under the adjunct path with the URL's file name.
        final File file = new File(GeneralOpinionStorage.getInstance().getAdjunctPath(), "report.pdf");
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").equals("%PDF-1.4 z3");
            }
        });

        // The second row, a .html link, goes to the web page screen with its own URL.
        list.getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(SiteBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://files.service.example/z3/page.html", ((WebPageData) web.getSerializableExtra("extra_data")).getUrl());
    }

    @Test
    public void failedOrEmptyConfigEndsRefreshAndRetries() throws Exception {
        TestSteps.login(server.get());
        // The server expects a secret other than the app's, so the config request fails and the
        // error view must show.
        server.get().setting("appSecret", "other");
        doc("z1-n", "集团n", "https://files.service.example/z1/n.html", 60000L, 1);
        open();
        // The list's container holds the list, then the error view at 1, then the empty view at 2.
        View error = ((ViewGroup) list.getParent()).getChildAt(1);
        View empty = ((ViewGroup) list.getParent()).getChildAt(2);
        TestSteps.await(TestSteps.visible(error));
        // After the failure the pull-to-refresh state must be ended, not left spinning.
        assertFalse(fragment.isRefreshing());

        server.get().setting("appSecret", SignKeys.getAppSecret());
        error.performClick();
        // With the right secret but no task, the config is empty, so the empty view shows instead
        // of rows.
        TestSteps.await(TestSteps.visible(empty));
        assertFalse(fragment.isRefreshing());

        TestSteps.add(server.get(), "tasks", "{groupId:'g100', moduleId:'57', task:{matchType:3, matchWord:'集团', siteType:'1'}}");
        // Once a task exists, tapping the empty view reloads, and the seeded document matches.
        empty.performClick();
        TestSteps.await(TestSteps.rows(list, 1));
    }

    /** the list adapter reports each added footer at its own place, after the rows and the earlier footers */
    @Test
    public void footersInsertedAfterRowsInOrder() {
        List<ZXLatestDataBean> rows = new ArrayList<>(Arrays.asList(new ZXLatestDataBean(), new ZXLatestDataBean()));
        LatestDataAdapter adapter = new LatestDataAdapter(RuntimeEnvironment.getApplication(), rows);
        final List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        adapter.addFooterView(new View(RuntimeEnvironment.getApplication()));
        adapter.addFooterView(new View(RuntimeEnvironment.getApplication()));
        // With two rows, the first footer is reported at position 2 and the second at 3.
        assertEquals(Arrays.asList(2, 3), inserted);
    }

    /** A PDF the server answers with an error, or whose download breaks off, is not kept as the cached copy. */
    @Test
    public void failedPdfIsNotCached() throws Exception {
        // 200000 zero bytes, long enough that the download can be cut off partway.
        server.get().putFile("/z3/long.pdf", "application/pdf", new byte[200000]);
        // Marks the entry at index 0 of the server's files list as slow, so the download is still
        // running when the network is cut.
        server.get().list("files").get(0).addProperty("slow", 4000);
        String dir = GeneralOpinionStorage.getInstance().getAdjunctPath();
        File missing = new File(dir, "missing.pdf");
        // No file is put at this path, so the server answers with an error.
        pdfDone("https://files.service.example/z3/missing.pdf", null);
        assertFalse(missing.exists());

        final File cut = new File(dir, "long.pdf");
        pdfDone("https://files.service.example/z3/long.pdf", new Callable<Boolean>() {
            public Boolean call() {
                // Once some bytes are on disk, the download has started and the server can be
                // stopped.
                return cut.length() > 0;
            }
        });
        assertFalse(cut.exists());
    }

    /** Opens the PDF screen; once started holds the network drops; waits until its loading dialog is gone. */
    private void pdfDone(String url, Callable<Boolean> started) throws Exception {
        Robolectric.buildActivity(PDFShowViewActivity.class,
                new Intent().putExtra("pdf_file_path", url)).setup();
        // Read right after setup, so this is the loading dialog the PDF screen opened.
        final Dialog loading = ShadowDialog.getLatestDialog();
        // With no started callable the server stays up, and only the error answer is waited for.
        if (started != null) {
            TestSteps.await(started);
            server.get().stop();
        }
        TestSteps.await(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
    }

    /** A list page whose layout root is the refresh layout keeps it; an error view turned on after creation shows on an error. */
    @Test
    public void refreshRootKeptAndLateErrorViewShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RootRefreshPage page = new RootRefreshPage();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // The fragment's view must be the inflated refresh layout itself, not a wrapper around it.
        assertSame(page.root, page.getView());
        ViewGroup content = (ViewGroup) page.root.getChildAt(0);
        page.setErrorViewEnabled(false);
        // Even with setErrorViewEnabled(false) called, the error view, the last child of the
        // refresh layout's content, must become visible.
        page.showErrorView();
        assertEquals(View.VISIBLE, content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    /** A list page whose layout is a refresh layout holding the list. */
    public static class RootRefreshPage extends BaseRefreshFragment {
        /**
         * Set by the inflater below, so the test can compare it with getView().
         */
        SmartRefreshLayout root;

        @Override
        public LayoutInflater onGetLayoutInflater(Bundle state) {
            // The returned inflater clones to itself, so the fragment's inflate call reaches the
            // override. That override ignores the resource and builds a SmartRefreshLayout holding
            // a RecyclerView.
            return new LayoutInflater(getActivity()) {
                public LayoutInflater cloneInContext(Context context) {
                    return this;
                }

                public View inflate(int resource, ViewGroup parent, boolean attach) {
                    root = new SmartRefreshLayout(getContext());
                    root.addView(new RecyclerView(getContext()));
                    return root;
                }
            };
        }

        /**
         * The id is still returned for the base class, but the inflater above never reads it.
         */
        protected int getLayoutId() {
            return R.layout.fragment_recycler_view;
        }

        /**
         * The base class's hooks are left empty, so only its own view setup runs.
         */
        protected void initData(Bundle state) {
        }

        protected void initView(View view) {
        }

        protected void initEvent() {
        }
    }
}
