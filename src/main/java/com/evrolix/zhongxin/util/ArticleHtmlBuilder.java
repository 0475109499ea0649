/*
 * Builds the HTML for an article page. A template chosen by text size is loaded from assets, and
 * its <titleStr>, <timeStr>, <sourceStr> and <content> placeholders are filled in turn. The body
 * is stripped of fixed widths, pixel font sizes and pixel line heights. Its images are then
 * rewritten to load lazily from data-original.
 */
package com.evrolix.zhongxin.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrolix.zhongxin.entity.ArticleDetail;
import com.evrolix.zhongxin.entity.ThumbnailImageBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleHtmlBuilder {
	/**
	 * Sizes 1, 3 and 4 pick the small, large and extra-large templates; 2 and every other value
	 * fall back to the medium one.
	 */
	private static String loadTemplate(Context context, int textSize) {
		String fileName;
		switch (textSize) {
		case 1:
			fileName = "article_detail_s.html";
			break;
		case 3:
			fileName = "article_detail_l.html";
			break;
		case 4:
			fileName = "article_detail_xl.html";
			break;
		default:
			fileName = "article_detail_m.html";
			break;
		}
		return readAsset(context, fileName);
	}

	public static String buildHtml(Context context, ArticleDetail news,
			int textSize) {
		String htmlTemp = loadTemplate(context, textSize);
		String html = htmlTemp.replace("<titleStr>",
				TextUtils.htmlEncode(news.getTitle()));

		// getTime() is taken as seconds and multiplied by 1000, because DateUtil.formatTime
		// expects milliseconds.
		html = html.replace("<timeStr>", DateUtil.formatTime(news.getTime() * 1000L,
				"MM-dd HH:mm"));
		html = html.replace("<sourceStr>",
				TextUtils.htmlEncode(news.getSiteName()));
		html = html.replace("<content>", processContent(news));
		return html;
	}

	public static String readAsset(Context context, String fileName) {
		String html = "";
		// Lines are joined with no separator, so the asset's line breaks are dropped. A missing or
		// unreadable asset yields an empty or partial string, not an exception.
		try (InputStream in = context.getAssets().open(fileName);
				InputStreamReader inputReader = new InputStreamReader(in);
				BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				html += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	private static String processContent(ArticleDetail news) {
		String content = news.getContent();
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		content = content.replaceAll("width=\".*?\"", "");
		content = content.replaceAll("font-size:(.*?)px", "");
		content = content.replaceAll("line-height:(.*?)px", "");

		if (news.getThumbnailImage() != null) {
			content = embedThumbnails(content, news.getThumbnailImage()
					.getThumbnailImageList());
		}
		return content;
	}

	private static String embedThumbnails(String content,
			ArrayList<ThumbnailImageBean> list) {
		// Both image passes below run only when the thumbnail list is non-empty.
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				// Every occurrence of each thumbnail tag becomes an img that shows the bundled
				// loading image and keeps the real URL in data-original.
				content = content.replace(list.get(i).getTag(), "<img "
						+ "class=\"lazy\" "
						+ "src=\"file:///android_asset/ic_loading.png\" "
						+ "data-original=\""
						+ list.get(i).getContentThumbnail() + "\">");
			}

			// images not taken from the thumbnail list are switched to lazy loading too
			Matcher m = Pattern.compile("<img[^>]+>").matcher(content);
			// The matcher scans the content as it was before this loop, while each replacement
			// goes into the new string. A rewritten img keeps only its src value, moved into
			// data-original.
			while (m.find()) {
				String image = m.group();
				if (!image.contains("data-original")) {
					Matcher m1 = Pattern.compile("(src=\")(\\S+)(\")").matcher(
							image);
					if (m1.find()) {
						content = content.replace(image, "<img "
								+ "class=\"lazy\" "
								+ "src=\"file:///android_asset/ic_loading.png\" "
								+ "data-original=\"" + m1.group(2) + "\">");
					}
				}
			}

			// Every lazy img gets a preview click handler and an onLoad height report. For
			// example, data-original="a.jpg" gains onClick="showImagePreview('a.jpg')".
			content = content
					.replaceAll(
							"(<img[^>]+data-original=\")(\\S+?)\"",
							"$1$2\" "
									+ "onClick=\"showImagePreview('$2')\" "
									+ "onLoad = \"window.MyApp.resize(document.body.getBoundingClientRect().height)\" ");
		}
		return content;
	}
}
