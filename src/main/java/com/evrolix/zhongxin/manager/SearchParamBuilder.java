/*
 * Builds the BaseSearchParam request object for two kinds of search from a SearchTag and caller
 * input. buildSearchParam serves a plain word search, with a date range that ends one minute
 * before endTime. buildSubjectParam serves a subject search: SearchParamResolver supplies sort,
 * categories, time range and precise matching from the filter form, then the subject's words,
 * event and tag filters are laid on top. Each apply step takes the param, sets fields and returns
 * it, so the order of the calls decides which value wins when two steps set the same field.
 */
package com.evrolix.zhongxin.manager;

import android.text.TextUtils;

import com.evrolix.zhongxin.entity.SearchTag;
import com.evrolix.zhongxin.entity.Subject;
import com.evrolix.zhongxin.http.param.BaseSearchParam;
import com.evrolix.zhongxin.intent.SubjectFilterData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class SearchParamBuilder {
    
    /**
     * The values buildTagConfig derives from a SearchTag's type and code. A field stays null when
     * that tag does not set it, and the filter steps check for null before using it.
     */
    private static class SearchTagConfig {
        Integer searchType;
        Integer tagId;
        String currencyCode;
        String tagCode;
        String definedSiteCode;
        String siteIds;
        String siteTypes;
        Integer overseasFlag;
    }

    /**
     * Shared by the plain word search: site filter for type 0 tags, currency code as tags for
     * other types, the overseas flag, then sort.
     */
    private static BaseSearchParam buildParam(SearchTag searchTag, int page, String sort) {
        BaseSearchParam param = applySiteTag(new BaseSearchParam(page), searchTag);
        param = applyTags(param, searchTag);
        param = applyOverseas(param, searchTag);
        param.setSort(sort);
        return param;
    }

    /**
     * tag is a number of days: the range runs from tag days before the end, up to one minute
     * before endTime. sort is passed as an empty string.
     */
    public static BaseSearchParam buildSearchParam(SearchTag searchTag, int page, String word, long endTime, int tag, int category) {
        BaseSearchParam param = buildParam(searchTag, page, "");

        param.setWord(word);
        String[] times = buildDateRange(endTime, tag);
        param.setStartTime(times[0]);
        param.setEndTime(times[1]);
        param.setCategories(category);
        return param;
    }

    /**
     * Only type 0 tags set a site filter here. Codes holding 103 or 104 become site ids once every
     * "10" is removed: "103,104" gives "3,4" and "104" gives "4". Codes 17, 100 and 101 set no
     * site filter, and every other code is used as the site types.
     */
    private static BaseSearchParam applySiteTag(BaseSearchParam param, SearchTag searchTag) {
        if (searchTag.getType() != 0) {
            return param;
        }

        String tagCode = searchTag.getTagCode();

        if (tagCode.contains("104") || tagCode.contains("103")) {
            tagCode = tagCode.replaceAll("10", "");
            param.setSiteIDs(tagCode);
            return param;
        }

        if (tagCode.equals("17") || tagCode.equals("101") || tagCode.equals("100")) {
            return param;
        }

        param.setSiteTypes(tagCode);

        return param;
    }

    /**
     * Joins the subject's keyword, leader word and apanage word. Each part is put in brackets when
     * there is more than one, then every ")(" becomes ")+(". For example keyword a, leader b and
     * apanage c give (a)(b)(c), which becomes (a)+(b)+(c). A keyword alone is left as a. A null
     * not-word is sent as an empty string.
     */
    private static BaseSearchParam applySubjectWords(BaseSearchParam param, Subject subject) {

        String key = "";
        if (subject.getKeyWord() != null) {
            key = subject.getKeyWord() ;
        }

        if (!TextUtils.isEmpty(subject.getLeaderWord()) || !TextUtils.isEmpty(subject.getApanageWord())) {
            if (!TextUtils.isEmpty(key)) {
                key = "(" + key + ")";
            }
        }
        if (!TextUtils.isEmpty(subject.getLeaderWord())) {
            key = key + "(" + subject.getLeaderWord() + ")";
        }

        if (!TextUtils.isEmpty(subject.getApanageWord())) {
            key = key + "(" + subject.getApanageWord() + ")";
        }

        // This also rewrites any ")(" already inside the words themselves.
        key = key.replaceAll("\\)\\(", ")+(");

        param.setWord(key);

        String not = "";

        if (subject.getNotWord() != null) {
            not = subject.getNotWord();
        }

        param.setNot(not);
        return param;
    }


    /**
     * Only the last comma-separated apanage tag is used, prefixed T_ for precise matching and C_
     * otherwise: "x,y" gives "C_y". The config fields were filled by buildTagConfig, so which ones
     * are non-null depends on the tag's type.
     */
    private static BaseSearchParam applyTagFilters(BaseSearchParam param, SearchParamResolver resolver, Subject subject, SearchTag searchTag, SearchTagConfig tagConfig) {
        if (!TextUtils.isEmpty(subject.getApanageTag())) {
            String[] tags = subject.getApanageTag().split(",");
            if (tags.length > 0) {
                param.setDAreaWordsArray((resolver.isPreciseMatch() ? "T_" : "C_") + tags[tags.length - 1]);
                param.setTagBug(true);
            }
        }

        if (tagConfig.siteIds != null) {
            // Site ids lose every "10" here in the same way as in applySiteTag, so "103,104" gives
            // "3,4".
            param.setSiteIDs(tagConfig.siteIds.replaceAll("10", ""));
        }

        if (tagConfig.siteTypes != null) {
            param.setSiteTypes(tagConfig.siteTypes);
        }
        // Type 1 and 2 tags set definedSiteCode, and with it their currency code goes into the
        // tags-or list.
        if (tagConfig.definedSiteCode != null) {
            param.setDefinedSiteArray(tagConfig.definedSiteCode);
            param.setTagsOrArray(tagConfig.currencyCode);
        }

        if (tagConfig.overseasFlag != null) {
            param.setOverseas(tagConfig.overseasFlag);
        }

        // Only type 3 tags set tagCode in the config, so this sets tags from the currency code for
        // type 3 only.
        if (tagConfig.tagCode != null && searchTag.getType() != 1) {
            param.setTags(tagConfig.currencyCode);
        }
        if (subject.getDGarbage() == 1) {
            param.setDGarbage(0);
            param.setIsGarbage(0);
        }
        return param;
    }

    /**
     * When eventStatus is set, search type 4 appends the event word to the current word, as
     * (word)(event), or uses the event word alone if there is no word yet; that is why this runs
     * after applySubjectWords. Other types read eventStatus as a JSON array of objects and join
     * each Code with a T_ or C_ prefix, so codes A and B without precise matching give "C_A,C_B".
     * Without eventStatus, each comma-separated event tag is sent in both forms: "a,b" gives
     * "C_a,C_b,T_a,T_b".
     */
    private static BaseSearchParam applyEventFilters(BaseSearchParam param, SearchParamResolver resolver, Subject subject, SearchTagConfig tagConfig) {
        if (!TextUtils.isEmpty(subject.getEventStatus())) {
            if (tagConfig.searchType == 4) {
                param.setWord(!TextUtils.isEmpty(param.getWord()) ? "(" + param.getWord() + ")(" + subject.getEventWord() + ")" : subject.getEventWord());
            } else {
                try {
                    JSONArray eventList = new JSONArray(subject.getEventStatus());
                    // An empty array leaves the param as it is and returns early.
                    if (eventList.length() == 0) {
                        return param;
                    }
                    String sensitiveWords = "";
                    String concat = resolver.isPreciseMatch() ? "T_" : "C_";
                    for (int i = 0; i < eventList.length(); i++) {
                        sensitiveWords += concat + eventList.getJSONObject(i).getString("Code");
                        if (i != eventList.length() - 1) {
                            sensitiveWords += ",";
                        }
                    }
                    param.setDSensitiveWordsArray(sensitiveWords);
                    param.setTagBug(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!TextUtils.isEmpty(subject.getEventTag())) {
            String sensitiveWordsC = "";
            String sensitiveWordsT = "";
            String[] eventTags = subject.getEventTag().split(",");
            if (eventTags != null && eventTags.length > 0) {
                for (int i = 0; i < eventTags.length; i++) {
                    if (i != eventTags.length - 1) {
                        sensitiveWordsC += "C_" + eventTags[i] + ",";
                        sensitiveWordsT += "T_" + eventTags[i] + ",";
                    } else {
                        sensitiveWordsC += "C_" + eventTags[i];
                        sensitiveWordsT += "T_" + eventTags[i];
                    }
                }
                param.setDSensitiveWordsArray(sensitiveWordsC + "," + sensitiveWordsT);
                param.setTagBug(true);
            }
        }

        return param;
    }

    /**
     * Order matters here: the words must be set before applyEventFilters may wrap them.
     * applyOverseas runs last, so the overseas value always comes from whether the tag code is
     * "17", and replaces anything applyTagFilters set from the config.
     */
    public static BaseSearchParam buildSubjectParam(SubjectFilterData formData, SearchTag searchTag, Subject subject, int page) {
        BaseSearchParam param = new BaseSearchParam();
        param.setPage(page);

        SearchParamResolver resolver = new SearchParamResolver(formData, searchTag);

        param.setSort(resolver.getSortOrder());
        param.setCategories(resolver.getCategories());
        String[] range = resolver.getTimeRange();
        param.setStartTime(range[0]);
        param.setEndTime(range[1]);
        // Pages of 20 rows, with highlighting on.
        param.setRow(20);
        param.setHl(true);
        param.setAccurate(formData.getMatchPosition() == 1);
        // Fold position 0 asks for "select"; any other value asks for "group".
        param.setRequestType(formData.getFoldPosition() == 0 ? "select" : "group");

        param = applySubjectWords(param, subject);

        SearchTagConfig tagConfig = buildTagConfig(searchTag);

        param = applyEventFilters(param, resolver, subject, tagConfig);
        param = applyTagFilters(param, resolver, subject, searchTag, tagConfig);
        param = applyOverseas(param, searchTag);

        if (subject.getDGarbage() == 1) {
            // On top of the DGarbage fields applyTagFilters set for the same subject flag, a fixed
            // exclusion value is added.
            param.setDGarbages_not_array("bf5ba009725d472b");
        }

        return param;
    }

    /**
     * Maps the tag's type, and for type 0 its code, to a search type and the config fields the
     * filter steps read. A type outside 0 to 5 leaves everything but tagId null. An unlisted type
     * 0 code gives search type 3, with the code used as the site types.
     */
    private static SearchTagConfig buildTagConfig(SearchTag searchTag) {
        SearchTagConfig config = new SearchTagConfig();
        config.tagId = searchTag.getId();

        if (searchTag.getType() == 0) {
            String tagCode = searchTag.getTagCode();
            if (tagCode.equals("100")) {
                config.searchType = 1;
            } else if (tagCode.equals("101") || tagCode.equals("102")) {
                config.searchType = 2;
            } else if (tagCode.equals("103") || tagCode.equals("104") || tagCode.equals("103,104")) {
                config.searchType = 4;
                config.siteIds = tagCode;
            } else if (tagCode.equals("17")) {
                config.searchType = 3;
                config.overseasFlag = 1;
            } else if (tagCode.equals("19")) {
                config.searchType = 5;
            } else if (tagCode.equals("1001")) {
                config.searchType = 7;
            } else if (tagCode.equals("1002")) {
                config.searchType = 8;
            } else if (tagCode.equals("1003")) {
                config.searchType = 9;
            } else {
                config.searchType = 3;
                config.siteTypes = tagCode;
            }
        } else if (searchTag.getType() == 1) {
            config.searchType = 3;
            config.currencyCode = searchTag.getCurrencyCode();
            config.definedSiteCode = searchTag.getTagCode();
        } else if (searchTag.getType() == 2) {
            config.searchType = 1;
            config.currencyCode = searchTag.getCurrencyCode();
            config.definedSiteCode = searchTag.getTagCode();
        } else if (searchTag.getType() == 3) {
            config.searchType = 2;
            config.currencyCode = searchTag.getCurrencyCode();
            config.tagCode = searchTag.getTagCode();
        } else if (searchTag.getType() == 4) {
            // The config is new and only the type 0 branch sets overseasFlag, so the flag is null
            // here and this branch always yields 3.
            config.searchType = Integer.valueOf(1).equals(config.overseasFlag) ? 5 : 3;
            config.currencyCode = searchTag.getCurrencyCode();
        } else if (searchTag.getType() == 5) {
            config.searchType = 4;
            config.currencyCode = searchTag.getCurrencyCode();
        }

        return config;
    }

    /**
     * Both ends are formatted to the minute in the device's default time zone. The end is moved
     * back one minute first, then days whole days are taken off it, so days 7 gives a range of
     * seven days that ends one minute before endTime. The 1L makes the product a long, so it does
     * not overflow int for large day counts.
     */
    private static String[] buildDateRange(long endTime, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        endTime = endTime - 1000 * 60;
        String end = format.format(new Date(endTime));
        String start = format.format(new Date(endTime - 1L * days * 24L * 3600L * 1000L));
        return new String[]{start, end};
    }

    /**
     * Overseas is 1 only for tag code "17" and 0 otherwise, whatever the tag's type.
     */
    private static BaseSearchParam applyOverseas(BaseSearchParam param, SearchTag searchTag) {
        param.setOverseas(searchTag.getTagCode().equals("17") ? 1 : 0);
        return param;
    }

    /**
     * Type 0 tags filter by site instead, in applySiteTag, so only other types send their currency
     * code as tags.
     */
    private static BaseSearchParam applyTags(BaseSearchParam param, SearchTag searchTag) {
        if (searchTag.getType() != 0) {
            param.setTags(searchTag.getCurrencyCode());
        }
        return param;
    }

}
