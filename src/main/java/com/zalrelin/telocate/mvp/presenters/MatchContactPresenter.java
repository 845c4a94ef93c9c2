/*
 * Builds the matched-contacts list: it reads the phone's contacts, keeps those whose number
 * normalizes to a valid phone number other than the signed-in user's, and asks the user manager
 * which of those numbers belong to registered users. Each kept contact is wrapped with its matched
 * User, or null, in a MatchPhoneModel, and the wrapped list is stored in allContactInfo. search
 * filters that stored list, so it returns an empty list until loadData has filled it. Both paths
 * end in handleFirstChar, which sorts by pinyin and inserts a one-letter header row before each
 * new first letter.
 */
package com.zalrelin.telocate.mvp.presenters;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.fragments.MatchContactFragment;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.PhoneContactUtil;
import com.zalrelin.telocate.lib.util.PhoneContactUtil.SimplePhoneContactInfo;
import com.zalrelin.telocate.lib.util.RegUtil;
import com.zalrelin.telocate.ui.adapters.contact.ContactListDataModel;
import com.zalrelin.telocate.ui.adapters.contact.ContactListModel;
import com.zalrelin.telocate.ui.adapters.contact.ContactListTextModel;
import com.zalrelin.telocate.utils.CharacterParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.jzn.core.utils.CommUtil;
import me.jzn.framework.mvp.IPresenter;
import me.jzn.framework.utils.RxUtil;

public class MatchContactPresenter implements IPresenter {
    private MatchContactFragment mView;
    /**
     * Written by loadData and read by search. It stays at its previous value, initially null, when
     * the contact read returns null.
     */
    private List<MatchPhoneModel> allContactInfo;

    public MatchContactPresenter(MatchContactFragment view){
        mView = view;
    }

    public Single<List<ContactListModel>> loadData(){
        return RxUtil.createSingleInMain(mView, new Callable<List<ContactListModel>>() {
            @Override
            public List<ContactListModel> call() throws Exception {
                List<SimplePhoneContactInfo> all = PhoneContactUtil.getAllContactInfo();
                // If the contact read returns null, allContactInfo is not replaced, and
                // handleFirstChar(null) returns null.
                if(all != null){
                    // Both getSelf() and getPhone() are dereferenced, so a signed-in user with a
                    // phone number is required here.
                    String selfPhone = GlobalDi.accManager().getSelf().getPhone();

                    List<SimplePhoneContactInfo> matchInfo = new ArrayList<>(all.size());
                    for (SimplePhoneContactInfo one : all) {
                        String phone = one.getPhone();
                        phone = checkPhone(phone);
                        if(phone != null && !selfPhone.equals(phone)){
                            // The stored number is overwritten with its normalized form, so
                            // matchsMap lookups and search's phone matching use the same digits
                            // the server saw.
                            one.setPhone(phone);
                            matchInfo.add(one);
                        }
                    }
                    List<String> phones = new ArrayList<>();
                    for (SimplePhoneContactInfo one : matchInfo) {
                        phones.add(one.getPhone());
                    }
                    // All normalized numbers go to the server in one call. If two returned users
                    // share a phone, the later one wins in matchsMap.
                    List<User> matchs = GlobalDi.userManager().matchPhones(phones);
                    Map<String, User> matchsMap = new HashMap<>();
                    for (User one : matchs) {
                        matchsMap.put(one.getPhone(), one);
                    }

                    /**
                     * 对手机联系人进行处理，包括拼音化和排好序
                     */
                    allContactInfo = new ArrayList<>();
                    for (SimplePhoneContactInfo one : matchInfo) {
                        // matchsMap.get returns null for numbers with no registered user, so a
                        // model's data may be null. search checks for that.
                        allContactInfo.add(createPhoneContact(matchsMap.get(one.getPhone()), one));
                    }
                }
                return handleFirstChar(allContactInfo);
            }
        });
    }
    
    public Single<List<ContactListModel>> search(LifecycleOwner owner, final String keyword){
        return RxUtil.createSingleInMain(owner, new Callable<List<ContactListModel>>() {
            @Override
            public List<ContactListModel> call() throws Exception {
                List<MatchPhoneModel> data = new ArrayList<>();
                if(allContactInfo == null){
                    return Collections.emptyList();
                }
                // An empty keyword keeps every stored contact. Otherwise the matching is a
                // case-sensitive substring test.
                boolean isKeyEmpty = CommUtil.isEmpty(keyword);
                for(MatchPhoneModel p : allContactInfo){
                    if(isKeyEmpty){
                        data.add(p);
                    }else{
                        //名字是否匹配
                        boolean isAdd = false;
                        User user = p.getData();
                        // The registered user's display name is tried first. If there is no user
                        // or no hit, the contact's own name and then its number are tested.
                        if(user != null && user.buildDisplayName().contains(keyword)){
                            isAdd = true;
                        }else{
                            SimplePhoneContactInfo phoneInfo = p.getPhoneInfo();
                            if(phoneInfo.getName() != null && phoneInfo.getName().contains(keyword)){
                                //手机联系人是否匹配(名字或手机号)
                                isAdd = true;
                            }else if(phoneInfo.getPhone() != null && phoneInfo.getPhone().contains(keyword)){
                                isAdd = true;
                            }
                        }
                        if(isAdd){
                            data.add(p);
                        }
                    }
                }
                // data is a fresh list, so the sort inside handleFirstChar leaves allContactInfo
                // in its order from loadData.
                return handleFirstChar(data);
            }
        });
    }
    
    /**
     * Pairs the registered User, which is the generic data and null when the number is
     * unregistered, with the device contact it came from.
     */
    public static class MatchPhoneModel extends ContactListDataModel<User>{
        private SimplePhoneContactInfo phoneInfo;
        
        public SimplePhoneContactInfo getPhoneInfo() {
            return phoneInfo;
        }
        
        public MatchPhoneModel(String pinyin, User data, SimplePhoneContactInfo phoneInfo, int itemLayoutId) {
            super(pinyin, data, itemLayoutId);
            
            this.phoneInfo = phoneInfo;
        }
    }
    
    
    
    /**
     * 处理联系人数据
     * @param list
     */
    public static List<ContactListModel> handleFirstChar(List<MatchPhoneModel> list){
        if (list == null) {
            return null;
        }
        List<ContactListModel> data = new ArrayList<>();
        
        // Sorts the caller's list in place: empty pinyin first, then plain String order of the
        // pinyin.
        Collections.sort(list, new Comparator<MatchPhoneModel>() {
            @Override
            public int compare(MatchPhoneModel o1, MatchPhoneModel o2) {
                if (TextUtils.isEmpty(o1.getPinyin())) {
                    return TextUtils.isEmpty(o2.getPinyin()) ? 0 : -1;
                } else if (TextUtils.isEmpty(o2.getPinyin())) {
                    return 1;
                } else {
                    return o1.getPinyin().compareTo(o2.getPinyin());
                }
            }
        });

        // Starting at 0 makes the first non-empty pinyin always emit a header.
        char lastChar = 0;
        for (ContactListDataModel<User> cd : list) {
            String pinyin = cd.getPinyin();
            // Every empty-pinyin entry gets its own '#' header, with no comparison to lastChar.
            // For example, pinyins "", "", "BAI", "BO" give #, item, #, item, B, BAI, BO.
            if (CommUtil.isEmpty(pinyin)) {
                lastChar = '#';
                data.add(createTextModel('#'));
            } else {
                char firstChar = pinyin.charAt(0);
                if (firstChar != lastChar) {
                    lastChar = firstChar;
                    data.add(createTextModel(firstChar));
                }
            }
            data.add(cd);
        }

        return data;
    }

    protected static ContactListTextModel createTextModel(char firstChar) {
        return new ContactListTextModel<>(Character.toString(firstChar), firstChar);
    }

    private static MatchPhoneModel createPhoneContact(User u, SimplePhoneContactInfo info) {
        String phone = info.getPhone();
        String name = info.getName();
        // The phone is passed as the initial pinyin only to satisfy the constructor. The next line
        // replaces it with the upper-cased spelling of the contact name, which is the sort and
        // header key.
        MatchPhoneModel pcd = new MatchPhoneModel(phone, u, info, R.layout.view_item_match_contact);
        pcd.setPinyin(CharacterParser.getInstance().getSpelling(name).toUpperCase());
        return pcd;
    }

    /**
     * 检查并转换手机号
     * @param phone
     * @return
     */
    private static String checkPhone(String phone){
        // The length test runs before whitespace and prefix are removed, so raw strings shorter
        // than 11 characters are rejected outright.
        if(phone == null || phone.length() < 11){
            return null;
        }
        phone = phone.replaceAll("\\s", "");
        // For example, "+86 138 0013 8000" loses its spaces to become "+8613800138000", and then
        // its prefix to become "13800138000". RegUtil.isPhone makes the final decision.
        if(phone.startsWith("+86")){
            phone = phone.substring(3);
        }else if(phone.startsWith("86")){
            phone = phone.substring(2);
        }
        if(RegUtil.isPhone(phone)){
            return phone;
        }else{
            return null;
        }
    }
}
