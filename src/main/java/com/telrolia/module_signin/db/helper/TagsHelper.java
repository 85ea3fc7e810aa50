/*
 * Moves tag configuration between remote AVObject records and the local tags table. saveTagsConfig
 * turns each object into a Tags row and replaces the stored rows for a fixed appId. getStatusList
 * reads one stored row's `customize` JSON and expands its status entries: group ids become group
 * objects, and each group's tag ids become tag objects. Both methods reach the table only through
 * AppDatabase's TagsDao, so getStatusList sees whatever was last written there.
 */
package com.telrolia.module_signin.db.helper;

import com.avos.avoscloud.AVObject;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.model.AppDatabase;
import com.telrolia.module_signin.db.model.Tags;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagsHelper {

    public static void saveTagsConfig(List<AVObject> preTagList) {
        // Null or empty input returns before the delete, so the stored rows stay as they were.
        if (preTagList == null || preTagList.size() == 0) {
            return;
        }

        List<Tags> tagList = new ArrayList<>();

        for (int i = 0; i < preTagList.size(); i++) {
            AVObject obj = preTagList.get(i);
            Tags tags = new Tags();
            // Must equal the appId passed to deleteAllTags below, or the next save will not remove
            // these rows.
            tags.appId = "cp2017009";
            tags.objectId = obj.getObjectId();
            tags.orgId = obj.getString("orgId");
            tags.tagName = obj.getString("tagName");
            // customize is stored as JSON text, the form getStatusList later parses back with new
            // JSONObject.
            tags.customize = obj.getJSONObject("customize").toString();
            tags.sort = obj.getInt("sort");
            tags.groupName = obj.getString("groupName");
            tagList.add(tags);
        }

        // The delete runs once the list is built, so an object that can't be read keeps the old
        // rows. It commits in its own transaction, and if the insert fails after it, the old rows
        // stay deleted. Only rows whose orgId equals Config.sOrgId are removed, while new rows take
        // orgId from each object.
        AppDatabase.getAppDatabase().getTagsDao().deleteAllTags("cp2017009", Config.sOrgId);
        AppDatabase.getAppDatabase().getTagsDao().insertTags(tagList);
    }

    /**
     * Returns an empty array when no row matches, when customize has no statusList, or when
     * parsing fails before any entry is added. For example, customize
     * {"statusList":[{"tagGroups":["g1"]}],"tagGroups":[{"id":"g1","tagList":["t1"]}],"tagList":[{"id":"t1","n":"x"}]}
     * gives [{"tagGroups":[{"id":"g1","tagList":[{"id":"t1","n":"x"}]}]}].
     */
    public static JSONArray getStatusList(String appId, String orgId, String tagGroupName) {

        JSONArray statusListRet = new JSONArray();
        Tags tags = AppDatabase.getAppDatabase().getTagsDao().getTags(appId, orgId, tagGroupName);
        if (tags == null) {
            return statusListRet;
        }

        JSONObject tagsItem = new JSONObject();


        try {
            tagsItem = new JSONObject(tags.customize);
            JSONArray statusList = tagsItem.optJSONArray("statusList");
            JSONArray tagGroupList = tagsItem.optJSONArray("tagGroups");
            // Missing top-level arrays become empty arrays, so their loops run zero times and the
            // status entries are still returned, just unexpanded.
            if (tagGroupList == null) {
                tagGroupList = new JSONArray();
            }
            JSONArray tagList = tagsItem.optJSONArray("tagList");
            if (tagList == null) {
                tagList = new JSONArray();
            }
            if (statusList == null) {
                return statusListRet;
            }
            for (int i = 0; i < statusList.length(); i++) {
                JSONObject statusItem = statusList.optJSONObject(i);
                JSONArray groupArray = statusItem.optJSONArray("tagGroups");
                // A status entry without a tagGroups array is skipped and left out of the result.
                if (groupArray == null) {
                    continue;
                }

                //新的组数组
                JSONArray newGroupArray = new JSONArray();

                for (int j = 0; j < groupArray.length(); j++) {

                    // Each group id in the status is matched against the top-level groups in
                    // order. The break keeps only the first match, and an id with no match adds
                    // nothing.
                    for (int k = 0; k < tagGroupList.length(); k++) {
                        JSONObject tagGroupItem = tagGroupList.optJSONObject(k);
                        // Ids are compared as strings through optString, so a numeric 1 and the
                        // string "1" match.
                        if (!tagGroupItem.optString("id").equals(groupArray.optString(j))) {
                            continue;
                        }
                        //新的标签组
                        JSONArray newTagGroupArray = new JSONArray();

                        //获取组的标签数组
                        JSONArray tagGroupArray = tagGroupItem.optJSONArray("tagList");
                        if (tagGroupArray != null) {
                            for (int m = 0; m < tagGroupArray.length(); m++) {
                                //标签组里的标签ID
                                for (int n = 0; n < tagList.length(); n++) {
                                    // Each matching tag is copied by reparsing its text. Every tag
                                    // whose id matches is added, so duplicate ids in tagList all
                                    // appear.
                                    JSONObject tagsObj = new JSONObject(tagList.optJSONObject(n).toString());
                                    if (tagsObj.optString("id").equals(tagGroupArray.optString(m))) {
                                        newTagGroupArray.put(tagsObj);
                                    }
                                }
                            }
                            try {
                                // The group's id list is replaced only when at least one tag
                                // matched; otherwise the original ids stay.
                                if (newTagGroupArray.length()>0){
                                    tagGroupItem.put("tagList", newTagGroupArray);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        newGroupArray.put(tagGroupItem);
                        break;
                    }
                }

                try {
                    // If none of the status's group ids matched, its original id list is kept.
                    if (newGroupArray.length()>0){
                        statusItem.put("tagGroups", newGroupArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The status is appended whether or not any of its groups were expanded.
                statusListRet.put(statusItem);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusListRet;
    }
}
