package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One processing record. DealNowActivity shows processTime through new Date(processTime), so it
 * holds epoch milliseconds, and it shows description as the result text.
 */
@Entity(tableName = "riverissueprocess")
public class RiverIssueProcess {
    /*
    {
        "id": 1,
        "uuid": "3a629653229c49f0bc4483be86d4df81",
        "issueUuid": "3a629653229c49f0bc4483be86d4df81",
        "status": "waitDistribute",
        "mode": null,
        "note": null,
        "processTime": null,
        "files": ""
        "operatorName":
        "assignedTo":
        "description":
    }
    */

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String uuid;

    public String issueUuid;

    public String issueCode;

    public String description;

    public String status;

    public String mode;

    public String note;

    public long processTime;

    public String files;

    public String operatorName;

    public String assignedTo;

    public boolean isUploadSucess;

    //uid
    public String userId;

    //用户名
    public String username;

    //appid
    public String appId;

    //组织结构编码
    public String orgId;

}
