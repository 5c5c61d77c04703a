/*
 * Defines the common contract for events posted on the EventBus: each event reports one EventType,
 * and receivers branch on that value rather than on the event class alone. The constants fall into
 * groups named by their comments: network and exception notices, speech recognition, speech
 * synthesis and speech evaluation callbacks, user and login data updates, chat room and friend
 * list changes, and video or audio call states. BaseFragment and BaseVoiceTrainActivity subscribe
 * with this interface as the parameter type, then narrow to a concrete event class before reading
 * its type.
 */
package com.renralio.voicebook.base;

/**
 * Implementations are the objects passed to EventBus post; a subscriber method declared for
 * BaseEvent receives every implementing class.
 */
public interface BaseEvent {
    /**
     * Returns the constant a subscriber switches on; BaseVoiceTrainActivity maps the ON_LISTEN and
     * ON_SPEAK constants to its callbacks and lets every other constant pass unhandled.
     */
    EventType getEventType();

    /**
     * Constants are matched by name in switch cases, so renaming one requires updating each case
     * that names it.
     */
    enum EventType {
        /**
         * 网络状况变化类
         */
        INTERNET_CHANGED,
        /**
         * 异常发生类
         */
        EXCEPTION_OCCURRED,

        /**
         * 语音识别类， 提示即将开始录音
         */
        ON_LISTEN_BEGIN,
        /**
         * 语音识别类， 音量变化
         */
        ON_LISTEN_VOLUME_CHANGED,
        /**
         * 语音识别类， 语音识别结果返回
         */
        ON_LISTEN_RESULT,
        /**
         * 语音识别类， 一段语音录制完毕
         */
        ON_LISTEN_END,
        /**
         * 语音识别类， 语音识别出错
         */
        ON_LISTEN_ERROR,

        /**
         * 语音合成类， 开始合成语音
         */
        ON_SPEAK_BEGIN,
        /**
         * 语音合成类， 合成缓冲中
         */
        ON_SPEAK_BUFFER_PROGRESS,
        /**
         * 语音合成类， 播放暂停
         */
        ON_SPEAK_PAUSED,
        /**
         * 语音合成类， 播放恢复
         */
        ON_SPEAK_RESUMED,
        /**
         * 语音合成类，当前语音已合成部分
         */
        ON_SPEAK_PROGRESS,
        /**
         * 语音合成类， 合成完毕
         */
        ON_SPEAK_COMPLETED,
        /**
         * 语音合成类， 合成出错
         */
        ON_SPEAK_ERROR,

        /**
         * 语音评测类， 开始评测
         */
        ON_EVALUATOR_BEGIN,
        /**
         * 语音评测类， 音量变化
         */
        ON_EVALUATOR_VOLUME_CHANGED,
        /**
         * 语音评测类， 语音评测结果返回
         */
        ON_EVALUATOR_RESULT,
        /**
         * 语音评测类， 语音评测结束
         */
        ON_EVALUATOR_END,
        /**
         *  语音评测类， 语音评测出错
         */
        ON_EVALUATOR_ERROR,
        /**
         * 当前注册用户的UUID信息已更新
         */
        SINGLE_USER_UUID,
        /**
         * 当前用户群组信息已更新
         */
        GROUP,
        /**
         * 当前用户主页信息已更新
         */
        MAIN_INFO,
        /**
         * 当前用户VIP信息已更新
         */
        VIP_INFO,
        /**
         * 登录信息更新
         */
        IS_WEB_LOGIN,
        /**
         * 社交聊天平台信息变化事件
         */
        SOCIAL_LIST_CHANGED,
        /**
         * 创建或进入聊天室时发生的事件
         */
        ROOM_LIST_CHANGED,
        /**
         * 添加好友信息时发生的事件
         */
        FRIEND_LIST_CHANGED,
        /**
         * 有自己（游客）进入聊天室时发生的事件
         */
        SELF_GUESTS_CHANGED,
        /**
         * 当前聊天室内游客信息变化事件
         */
        OTHER_GUESTS_CHANGED,
        /**
         * 聊天室人数为零时主播进入，触发
         */
        OTHER_MASER_ENTER,
        /**
         * 聊天室中主播离开，触发
         */
        OTHER_MASTER_LEAVE,
        /**
         * 被踢下麦
         */
        OTHER_SELF_BE_KICKED,
        /**
         *聊天信息变化事件
         */
        MESSAGES_CHANGED,
        /**
         * 通知滚动刷新聊天列表
         */
        NEW_MESSAGE_SCROLL,
        /**
         * 聊天室是否锁了标志发生变化
         */
        IS_CHAT_ROOM_LOCK,
        /**
         * 从视频聊天切换到文字聊天
         */
        SWITCH_VIDEO_AUDIO,
        /**
         * 视频聊天消息变化事件
         */
        VIDEO_MESSAGES_CHANGED,
        /**
         * 视频消息发送刷新ListView
         */
        VIDEO_SEND_NEW_MESSAGE_SCROLL,
        /**
         * 视频消息接收刷新listview
         */
        VIDEO_RECEIVED_NEW_MESSAGE_SCROLL,
        /**
         * 主播请求视频通话
         */
        VIDEO_CALL_REQUEST,
        /**
         * 主播请求语音通话
         */
        AUDIO_CALL_REQUEST,
        /**
         * 视频聊天时的错误码
         */
        TELTERIA_VIDEO_ERROR,
        /**
         * 发送请求方收到接收方的反馈（接收方接受了通话）时，触发
         */
        ACCEPTED,
        /**
         * 发送请求方收到接收方的反馈（接收方拒绝了通话）时，触发
         */
        REJECTED,
        /**
         * 通话中主播收到接收方的反馈（主播忙）时，触发
         */
        BUSY,
        /**
         * 主播在发出视频请求后长时间没有收到接收方的回应时被触发
         */
        TIMEOUT,
        /**
         * 收到对方的视频流时，触发
         */
        REMOTE_STREAM_RECIEVED,
        /**
         * 视频通话挂断时被触发
         */
        CLOSED,
        /**
         * 有新的用户想添加自己为好友时，触发
         */
        IS_HAVE_NEW_FRIEND_APPLY,
    }
}
