/*
 * Works out a subject search's sort order, categories, precise-match flag and time range from the
 * filter form, the tag and the form's subject. getTimeRange picks one of two paths. Range
 * positions other than 4 give a relative range that ends at the subject's end time, held to no
 * later than one minute ago, and starts a number of days before that. Position 4 uses the form's
 * own start and end dates, held within the subject's bounds. Every time is returned as a
 * yyyyMMddHHmm string, and the subject is read once, in the constructor.
 */
package com.evrolix.zhongxin.manager;

import com.evrolix.zhongxin.entity.SearchTag;
import com.evrolix.zhongxin.entity.Subject;
import com.evrolix.zhongxin.intent.SubjectFilterData;
import com.evrolix.zhongxin.util.DateUtil;

public class SearchParamResolver {
    private String datePattern = "yyyyMMddHHmm";
    private SearchTag searchTag;
    private SubjectFilterData form;
    private Subject subject;

    public SearchParamResolver(SubjectFilterData form, SearchTag searchTag) {
        this.searchTag = searchTag;
        this.form = form;
        this.subject = this.form.getSubject();
    }

    /**
     * Index 0 starts at the subject's own start. Indexes 1, 2 and 3 go back 3, 7 and 30 days from
     * the end, but never before the subject's start: with a subject that began 2 days before the
     * end, index 2 gives the subject's start. Any other index takes off 0 days, so the start
     * equals the end.
     */
    private String calcStartTime(int rangeIndex, String subjectStart, String endTimeStr) {
        long startTime = DateUtil.parseTime(subjectStart);
        if (rangeIndex == 0) {
            return DateUtil.formatTime(startTime, datePattern);
        }
        long endTime = DateUtil.parseTime(endTimeStr, datePattern);
        int daysToSubtract = 0;
        if (rangeIndex == 1) daysToSubtract = 3;
        else if (rangeIndex == 2) daysToSubtract = 7;
        else if (rangeIndex == 3) daysToSubtract = 30;
        long calculated = endTime - daysToSubtract * 24L * 3600L * 1000L;
        return DateUtil.formatTime(calculated >= startTime ? calculated : startTime, datePattern);
    }

    /**
     * A time in the future is replaced by the current time minus one minute; a past time is only
     * reformatted.
     */
    private String clampToNow(String timeStr) {
        long time = DateUtil.parseTime(timeStr);
        long now = System.currentTimeMillis();
        return DateUtil.formatTime(time > now ? now - 60000 : time, datePattern);
    }

    /**
     * The form date may contain dashes, which are removed. For today the end is the current minute
     * less one, held to no later than the subject's end. For any other day it is 23:59 of that
     * day, and is not checked against the subject's end.
     */
    private String calcEndDate(String dateStr, String subjectEnd) {
        String today = DateUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd");
        String normalizedDate = dateStr.replaceAll("-", "");
        if (today.equals(normalizedDate)) {
            String nowWithTime = normalizedDate + DateUtil.formatTime(System.currentTimeMillis() - 60000, "HHmm");
            long candidate = DateUtil.parseTime(nowWithTime, datePattern);
            long endLimit = DateUtil.parseTime(subjectEnd);
            return DateUtil.formatTime(candidate <= endLimit ? candidate : endLimit, datePattern);
        }
        return normalizedDate + "2359";
    }

    /**
     * The form date is parsed with no time, so it starts at 00:00 of that day; it is then held to
     * no earlier than the subject's start.
     */
    private String calcStartDate(String dateStr, String subjectStart) {
        long candidate = DateUtil.parseTime(dateStr, "yyyy-MM-dd");
        long limit = DateUtil.parseTime(subjectStart);
        return DateUtil.formatTime(candidate >= limit ? candidate : limit, datePattern);
    }

    private String[] buildRelativeRange() {
        int rangePos = form.getRangePosition();
        String rawEnd = subject.getEndTime();
        String rawStart = subject.getBeginTime();

        String effectiveEnd = clampToNow(rawEnd);
        String effectiveStart = calcStartTime(rangePos, rawStart, effectiveEnd);

        return new String[]{effectiveStart, effectiveEnd};
    }

    private String[] buildAbsoluteRange() {
        String rawStartDate = form.getBeginTime();
        String rawEndDate = form.getEndTime();
        String subjectStart = subject.getBeginTime();
        String subjectEnd = subject.getEndTime();

        String finalEnd = calcEndDate(rawEndDate, subjectEnd);
        String finalStart = calcStartDate(rawStartDate, subjectStart);

        return new String[]{finalStart, finalEnd};
    }

    /**
     * Any position other than 1 or 2 gives null, which leaves the sort unset.
     */
    public String getSortOrder() {
        switch (form.getSortPosition()) {
            case 1: return "Time desc";
            case 2: return "Time asc";
            default: return null;
        }
    }

    /**
     * Tags without a precise option always give 3. With the option, tag code "101" gives 4 for
     * match position 0 and 1 for any other position. All other codes give 3 for position 0 and 2
     * otherwise.
     */
    public int getCategories() {
        if (!searchTag.isHasPreciseOption()) {
            return 3;
        }
        int matchPos = form.getMatchPosition();
        if (searchTag.getTagCode().equals("101")) {
            return matchPos == 0 ? 4 : 1;
        }
        return matchPos == 0 ? 3 : 2;
    }

    /**
     * Both conditions must hold; on a tag without a precise option, match position 1 does not make
     * the match precise.
     */
    public boolean isPreciseMatch() {
        return searchTag.isHasPreciseOption() && form.getMatchPosition() == 1;
    }

    public String[] getTimeRange() {
        if (form.getRangePosition() != 4) {
            return buildRelativeRange();
        }
        return buildAbsoluteRange();
    }
}
