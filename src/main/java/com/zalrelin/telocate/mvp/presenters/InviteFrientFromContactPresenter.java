/*
 * Builds the contact list for inviting friends. loadData reads all phone contacts, keeps them in
 * allContactInfo and turns each into a ContactListDataModel with an uppercase pinyin key. search
 * filters that cached list by a substring of the name or phone. Both hand the rows to
 * handleFirstChar, which sorts by pinyin and puts a letter header before each new first letter.
 * search depends on loadData having run first.
 */
package com.zalrelin.telocate.mvp.presenters;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.fragments.InviteFriendFromContactFragment;
import com.zalrelin.telocate.lib.util.PhoneContactUtil;
import com.zalrelin.telocate.ui.adapters.contact.ContactListDataModel;
import com.zalrelin.telocate.ui.adapters.contact.ContactListModel;
import com.zalrelin.telocate.ui.adapters.contact.ContactListTextModel;
import com.zalrelin.telocate.utils.CharacterParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import me.jzn.core.utils.CommUtil;
import me.jzn.framework.mvp.IPresenter;
import me.jzn.framework.utils.RxUtil;

/**
 * 邀请好友 通讯录获取
 */
public class InviteFrientFromContactPresenter implements IPresenter {
    private InviteFriendFromContactFragment mView;

    /**
     * Set by loadData and read by search; while it is null, search returns an empty list.
     */
    private List<PhoneContactUtil.SimplePhoneContactInfo> allContactInfo;

    public InviteFrientFromContactPresenter(InviteFriendFromContactFragment view) {
        mView = view;
    }

    /**
     * 加载 列表数据
     *
     * @return
     */
    public Single<List<ContactListModel>> loadData() {
        return RxUtil.createSingleInMain(mView, new Callable<List<ContactListModel>>() {
            @Override
            public List<ContactListModel> call() throws Exception {
                allContactInfo = PhoneContactUtil.getAllContactInfo();
                List<ContactListDataModel> datas = new ArrayList<>();
                for (PhoneContactUtil.SimplePhoneContactInfo phoneInfo : allContactInfo) {
                    datas.add(createPhoneContact(phoneInfo));
                }
                return handleFirstChar(datas);
            }
        });
    }

    public Single<List<ContactListModel>> search(LifecycleOwner owner, String key) {
        return RxUtil.createSingleInMain(owner, new Callable<List<ContactListModel>>() {
            @Override
            public List<ContactListModel> call() throws Exception {
                List<ContactListDataModel> datas = new ArrayList<>();
                if (allContactInfo != null) {
                    // An empty key returns every cached contact; otherwise matching is a
                    // case-sensitive contains on the name or the phone.
                    boolean isBlankKey = CommUtil.isEmpty(key);
                    for (PhoneContactUtil.SimplePhoneContactInfo phoneInfo : allContactInfo) {
                        if (isBlankKey) {
                            datas.add(createPhoneContact(phoneInfo));
                        } else {
                            if (!phoneInfo.getName().contains(key) && !phoneInfo.getPhone().contains(key)) {
                                continue;
                            }
                            datas.add(createPhoneContact(phoneInfo));
                        }
                    }
                    return handleFirstChar(datas);
                }
                return Collections.emptyList();
            }
        });
    }

    /**
     * 首字母处理
     *
     * @param datas
     * @return
     */
    public static List<ContactListModel> handleFirstChar(List<ContactListDataModel> datas) {
        // Sorts the given list in place, so the caller's list order changes.
        if (datas == null) {
            return null;
        }
        List<ContactListModel> result = new ArrayList<>();
        //排序
        Collections.sort(datas, new Comparator<ContactListDataModel>() {
            @Override
            public int compare(ContactListDataModel o1, ContactListDataModel o2) {
                // Contacts with an empty pinyin sort before all others, and the rest compare by
                // String.compareTo on the uppercase pinyin.
                if (TextUtils.isEmpty(o1.getPinyin())) {
                    return TextUtils.isEmpty(o2.getPinyin()) ? 0 : -1;
                }
                if (TextUtils.isEmpty(o2.getPinyin())) {
                    return 1;
                }
                return o1.getPinyin().compareTo(o2.getPinyin());
            }
        });

        //插入字母
        char lastChar = 0;
        // Example: pinyin LIU, ZHANG and LI sort to LI, LIU, ZHANG and give header L, LI, LIU,
        // header Z, ZHANG; a header is added whenever the first char differs from the previous
        // one.
        for (ContactListDataModel data : datas) {
            String fc = CommUtil.isEmpty(data.getPinyin()) ? "" : data.getPinyin().substring(0, 1);
            if (CommUtil.isEmpty(fc)) {
                // An empty pinyin gets a '#' header, and lastChar becomes '#' so the next entry
                // with a letter still gets its own header.
                lastChar = '#';
                ContactListTextModel<Character> txt = createTextModel('#');
                result.add(txt);
            } else {
                char c = fc.charAt(0);
                if (c != lastChar) {
                    lastChar = c;
                    ContactListTextModel<Character> txt = createTextModel(c);
                    result.add(txt);
                }
            }
            result.add(data); //数据
        }
        return result;
    }

    /**
     * A header row carries the char both as its display text and as its value.
     */
    protected static ContactListTextModel createTextModel(char c) {
        return new ContactListTextModel<Character>(Character.toString(c), c);
    }

    private static ContactListDataModel createPhoneContact(PhoneContactUtil.SimplePhoneContactInfo info) {
        String name = info.getName();
        // Each contact becomes a data row holding its phone, the contact itself and the contact
        // item layout; its pinyin is uppercased so sorting and headers do not depend on case.
        ContactListDataModel<PhoneContactUtil.SimplePhoneContactInfo> data = new ContactListDataModel<>(info.getPhone(), info,
                R.layout.view_invite_friend_item_from_contact);
        //名字的拼音
        data.setPinyin(CharacterParser.getInstance().getSpelling(name).toUpperCase()); //转大写
        return data;
    }
}
