/*
 * Posted one second after DebugSDK.submitRoleInfo, it reads role fields from the submitted map and
 * writes a check log entry for an enterServer, levelUp or createRole event named by the "_id" key.
 * It then reports submit-data success for every event, listed or not.
 */
package com.talletra.sdk.impl;

import android.util.Log;

import com.talletra.sdk.ChannelCode;
import com.talletra.sdk.ChannelSDK;

import java.util.Map;

final class RoleInfoLogTask implements Runnable {
    private final Map roleInfo;
    
    /**
     * The sdk argument is accepted but not stored.
     */
    RoleInfoLogTask(DebugSDK sdk, Map roleInfo) {
       
        this.roleInfo = roleInfo;
    }

    @Override
    public final void run() {
        // Each value is cast to String, so the map must hold strings or nulls under these keys; a
        // value of another type throws ClassCastException here, before anything is logged.
        String type = (String)roleInfo.get("_id");
        String roleId = (String)roleInfo.get("roleId");
        String roleName = (String)roleInfo.get("roleName");
        String roleCTime = (String)roleInfo.get("roleCTime");
        String roleLevel = (String)roleInfo.get("roleLevel");
        String zoneId = (String)roleInfo.get("zoneId");
        String zoneName = (String)roleInfo.get("zoneName");
        String balance = (String)roleInfo.get("balance");
        String vip = (String)roleInfo.get("vip");
        String partyName = (String)roleInfo.get("partyName");

        // type must not be null: a map without "_id" throws here, and no success is reported.
        if (type.equals("enterServer")) {
            Log.i("ChannelSDK", "=============SampleChannelSdkCheckLog============");
            // The case numbers differ by event: enterServer logs 11, createRole 12 and levelUp 13.
            // A missing field appears as the text "null".
            Log.i("ChannelSDK", new StringBuilder()
            		.append("CaseNo:11\n")
            		.append("Description:进入服务器 id =")
            		.append(type).append(",roleId = ")
            		.append(roleId).append(", roleName = ")
            		.append(roleName).append(",roleCTime = ")
            		.append(roleCTime).append(", roleLevel =")
            		.append(roleLevel).append(", zoneId = ")
            		.append(zoneId).append(", zoneName = ")
            		.append(zoneName).append(",balance = ")
            		.append(balance).append(", vip = ")
            		.append(vip).append(", partyName = ")
            		.append(partyName).append("  \n")
            		.append("=============SampleChannelSdkCheckLog============")
            		.toString());
        } else if (type.equals("levelUp")) {
            Log.i("ChannelSDK", "=============SampleChannelSdkCheckLog============");
            Log.i("ChannelSDK",new StringBuilder()
            		.append("CaseNo:13\n")
            		.append("Description:角色升级 id =")
            		.append(type).append(",roleId = ")
            		.append(roleId).append(", roleName = ")
            		.append(roleName).append(",roleCTime = ")
            		.append(roleCTime).append(", roleLevel =")
            		.append(roleLevel).append(", zoneId = ")
            		.append(zoneId).append(", zoneName = ")
            		.append(zoneName).append(",balance = ")
            		.append(balance).append(", vip = ")
            		.append(vip).append(", partyName = ")
            		.append(partyName).append("  \n")
            		.append("=============SampleChannelSdkCheckLog============")
            		.toString());
        } else if (type.equals("createRole")) {
            Log.i("ChannelSDK", "=============SampleChannelSdkCheckLog============");
            Log.i("ChannelSDK", new StringBuilder()
            		.append("CaseNo:12\n")
            		.append("Description:创建角色 id =")
            		.append(type).append(",roleId = ")
            		.append(roleId).append(", roleName = ")
            		.append(roleName).append(",roleCTime = ")
            		.append(roleCTime).append(", roleLevel =")
            		.append(roleLevel).append(", zoneId = ")
            		.append(zoneId).append(", zoneName = ")
            		.append(zoneName).append(",balance = ")
            		.append(balance).append(", vip = ")
            		.append(vip).append(", partyName = ")
            		.append(partyName).append("  \n")
            		.append("=============SampleChannelSdkCheckLog============")
            		.toString());
        }

        // Reached after any type, including ones with no log branch, so success is reported
        // whatever the event.
        ChannelSDK.getInstance().onResult(ChannelCode.CODE_SUBMIT_DATA_SUCCESS, "您已经接入成功！");
    }
}
