/*
 * Holds a list of labels read from a string array resource and the chosen label, which stays null
 * until setChoose runs.
 */
package com.evrolix.zhongxin.intent;

import com.evrolix.zhongxin.base.GeneralApplication;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ChooseItemData implements Serializable {
    private String mChoose;
    private List<String> mItems;

    public ChooseItemData(int arrayId) {
        // Resources come from the application singleton, not a passed Context, so that instance
        // must exist first; an unknown arrayId makes getStringArray throw
        // Resources.NotFoundException.
        String[] typesArray = GeneralApplication.getInstance().getResources().getStringArray(arrayId);
        mItems = Arrays.asList(typesArray);
    }


    public String getChoose() {
        return mChoose;
    }

    public List<String> getItems() {
        return mItems;
    }

    public void setChoose(String choose) {
        mChoose = choose;
    }

    public void setItems(List<String> items) {
        mItems = items;
    }
}
