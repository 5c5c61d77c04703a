/*
 * Wraps a message in a chat record under the current user's mode value and gives it a random UUID
 * key. It logs the record and passes it to RecordService. Each call gets a new key, so saving the
 * same message twice produces different keys. A current user must exist before calling.
 */
package webbridge;

import android.util.Log;

import com.renralio.voicebook.core.service.RecordService;
import com.renralio.voicebook.entity.caption.ChatRecordEntity;
import com.renralio.voicebook.entity.caption.MessageEntity;
import com.renralio.voicebook.util.UserSession;

import java.util.UUID;

public abstract class MessageSaver {

    public void saveMessage(MessageEntity message) {
        // 聊天记录
        ChatRecordEntity entity = new ChatRecordEntity(
                UserSession.getCurrentUser().getCurrentMode().getValue(),
                message);
        // 生成uuid
        entity.setKey(UUID.randomUUID().toString());
        Log.d("这里的数据是initView-----", entity.toString());
        RecordService.getInstance().addChatRecord(entity);
    }
}
