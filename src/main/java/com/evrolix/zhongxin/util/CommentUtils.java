/*
 * Filters a newly loaded page of comments down to those whose id is not among the known comments.
 * extractNewComments runs the same filter for an ArrayList argument.
 */
package com.evrolix.zhongxin.util;

import com.evrolix.zhongxin.entity.ArticleComments2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentUtils {

    /**
     * page 中 id 不在 known 里的评论；page 为 null 时返回空列表
     */
    public static List<ArticleComments2> filterNewComments(List<ArticleComments2> known, List<ArticleComments2> page) {
        List<ArticleComments2> result = new ArrayList<>();
        if (page == null) {
            return result;
        }
        // Putting the known ids in a hash set makes each page item a single lookup instead of a
        // scan of known. known must not be null. Duplicates inside page are not removed: known ids
        // 1, 2 and page ids 2, 3, 3 give both comments with id 3.
        Set<Integer> ids = new HashSet<>();
        for (ArticleComments2 comment : known) {
            ids.add(comment.getId());
        }
        for (ArticleComments2 comment : page) {
            if (!ids.contains(comment.getId())) {
                result.add(comment);
            }
        }
        return result;
    }

    public static List<ArticleComments2> extractNewComments(ArrayList<ArticleComments2> known, List<ArticleComments2> page) {
        return filterNewComments(known, page);
    }
}
