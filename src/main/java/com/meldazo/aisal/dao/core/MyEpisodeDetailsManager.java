/*
 * Reads and writes the logged-in user's Artrosi episodes. Lists come from DaoCore, and each
 * episode's details text is parsed into, and serialized back from, a MyEpisodeDetails_Artrosi.
 * Every save goes first to the local store and then to the network users manager. The single
 * instance is created on the first getInstance call and keeps no state of its own.
 */
package com.meldazo.aisal.dao.core;

import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyEpisodes;
import com.meldazo.aisal.dao.elements.category.MyCategory;
import com.meldazo.aisal.dao.episodes.MyEpisodeDetails_Artrosi;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MyAppConstants;
import com.meldazo.aisal.myutils.MyUtils;

import java.util.List;

/**
 * Episodes of the logged-in user; their details are kept as JSON inside each MyEpisodes entity.
 */
public class MyEpisodeDetailsManager {
    private static MyEpisodeDetailsManager instance = null;

    private MyEpisodeDetailsManager() {
    }

    public static MyEpisodeDetailsManager getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new MyEpisodeDetailsManager();
        }
        return instance;
    }

    // Newest first.
    public List<MyEpisodes> getAllEpisodesForArtrosi() {
        MyUtils.logCurrentMethod("MyEpisodeDetailsManager:getAllEpisodesForArtrosi");
        // The three placeholders are bound in order: the current user, the ENABLED status and the
        // Artrosi category constant.
        return DaoCore.fetchEntities(MyEpisodes.class, "userID = ? AND status = ? AND categoryID = ?", "episodeDate DESC",
                MyDataManager.loggedUserID(), MyAppConstants.STATUS_ENABLED, MyCategory.CATEGORY_TYPE_ARTROSI);
    }

    public MyEpisodeDetails_Artrosi getDetailsForArtrosi(MyEpisodes episode) {
        MyUtils.logCurrentMethod("MyEpisodeDetailsManager:getDetailsForArtrosi");
        MyEpisodeDetails_Artrosi details = new MyEpisodeDetails_Artrosi();
        // A fresh details object is built on every call. Edits to it reach the episode only
        // through saveDetailsForArtrosi.
        details.loadFromDetails(episode.getDetails());
        return details;
    }

    public void saveDetailsForArtrosi(MyEpisodes episode, MyEpisodeDetails_Artrosi details) {
        MyUtils.logCurrentMethod("MyEpisodeDetailsManager:saveDetailsForArtrosi");
        // The serialized details replace the text column before the whole episode row is written.
        episode.setDetails(details.getDetailsToSave());
        saveEpisode(episode);
    }

    // Soft delete: the episode stays stored as DISABLED.
    public void deleteEpisode(MyEpisodes episode) {
        MyUtils.logCurrentMethod("MyEpisodeDetailsManager:deleteEpisode");
        episode.setStatus(MyAppConstants.STATUS_DISABLED);
        saveEpisode(episode);
    }

    private void saveEpisode(MyEpisodes episode) {
        // The local REPLACE runs first and the network update second, so the local store holds the
        // change regardless of the network result.
        DaoCore.updateEntity(episode);
        MyApp.networkManager.usersManager.updateMyUserEpisode(episode, null);
    }
}
