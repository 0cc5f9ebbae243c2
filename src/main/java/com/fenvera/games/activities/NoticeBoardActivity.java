/*
 * Lists the user's notices through Rows, with the name as title, the description as body and the
 * third slot left empty.
 */
package com.fenvera.games.activities;

import com.fenvera.games.Utils.Util;
import com.fenvera.games.models.ItemNoticeBoard;
import com.fenvera.games.models.response.ResGetNoticeboard;

/**
 * Each notice's name and description from getNoticeboard.
 */
public class NoticeBoardActivity extends BaseListActivity {
    public NoticeBoardActivity() {
        title = "Notice Board";
    }

    @Override
    protected void load() {
        apiService.getNoticeboard(Util.getUserId(this)).enqueue(new Rows<ResGetNoticeboard, ItemNoticeBoard>() {
            @Override
            String[] row(ItemNoticeBoard notice) {
                return new String[]{notice.getName(), notice.getDescription(), ""};
            }
        });
    }
}
