/*
 * Defines the contract for events passed around the app: each event reports one EventType constant
 * plus an untyped content object whose meaning depends on that constant. The nested enum lists
 * every event kind, loosely grouped by area such as account API changes, network state, speech
 * listening and speaking, evaluation, group chat, calls, AI features, translation lifecycles and
 * payments.
 */
package com.renralio.voicebook.core.event.base;

public interface BaseEvent {
    /**
     * The constant is what a handler can branch on; the interface does not fix which content type
     * goes with which constant.
     */
    EventType getEventType();

    /**
     * Typed as Object, so a receiver has to cast it to whatever the matching event type carries.
     */
    Object getEventContent();

    enum EventType {
         //api修改事件监听
         GET_UPDATE_ACCOUNT_API_CHANGE,
         GET_UPDATE_ACCOUNT_API_COMPLETE,
         /**
          * 网络状态变化
          */
         INTERNET_CHANGED,
         //发生异常
         EXCEPTION_OCCURRED,
         OFFLINE,
         //科大讯飞语音翻译入口
         ON_LISTEN_BEGIN,
         ON_LISTEN_VOLUME_CHANGED,
         ON_LISTEN_RESULT,
         ON_LISTEN_END,
         ON_LISTEN_ERROR,
         /**
          * Speaking counterparts of the listen group: begin, buffer progress, pause, resume,
          * progress, completion and error.
          */
         ON_SPEAK_BEGIN,
         ON_SPEAK_BUFFER_PROGRESS,
         ON_SPEAK_PAUSED,
         ON_SPEAK_RESUMED,
         ON_SPEAK_PROGRESS,
         ON_SPEAK_COMPLETED,
         ON_SPEAK_ERROR,
         //讯飞语音评测入口
         ON_EVALUATOR_BEGIN,
         ON_EVALUATOR_VOLUME_CHANGED,
         ON_EVALUATOR_RESULT,
         ON_EVALUATOR_END,
         ON_EVALUATOR_ERROR,
         //打开网页版
         IS_WEB_LOGIN,
         //分组数据发生变化
         SOCIAL_LIST_CHANGED,
    //联系人数据发生变化
         CONTACT_CHANGED,
         //自己的群成员消息
         SELF_GUESTS_CHANGED,
         //其他群成员消息
         OTHER_GUESTS_CHANGED,
         //群被解散
         OTHER_DISSOLVE,
         //你被踢出
         OTHER_SELF_BE_KICKED,
         //群消息变化
         CHAT_MSG_CHANGED,
         //新消息滚动
         NEW_MESSAGE_SCROLL,
         //自己群被上锁解锁
         SELF_ROOM_LOCK_CHANGED,
         //注册成功，转回登录页面
         REGISTER_SUCCESS_BACK_TO_LOGIN_ACTIVITY,
         //根据账号信息来更新自己
         UPDATE_SELF_INFO,
         VIP_INFO,
         //链接成功，并且根据账号信息来更新自己
         CONNECTED_AND_UPDATE_SELF_INFO,
         //远距离发送任务提醒
         FAR_USED_TASK_TIPS,
         /**
          * Connection-style lifecycle constants, from loading through open, message, error, close
          * and reconnect to release.
          */
         ON_LOADING,
         ON_OPEN,
         ON_MESSAGE,
         ON_ERROR,
         ON_CLOSE,
         ON_SOCKET_RECONNECT,//socket重连
         ON_RELEASE,
        ON_USE_ONE_MINUTE,//远距离已经使用一分钟
        ON_NO_ENOUGH_TIME,//远距离剩余时间不足一分钟
        CHATTER_FRIEND_CHANGE,//chatter的好友列表改变
        ON_BACKGROUND,//app进入后台
        ON_FOREGROUND,//app获取前台
        ON_MODULE_CHANGE,//切换到了其他模块

        SOCKET_DISCONNECT,//IMSdk socket error
        //腾讯IMSdk trtc 错误
        ON_TRTC_SIG_ERROR,
        ON_TRTC_SIG_SUCCESS,
        ON_TRTC_ERROR,
        ON_TRTC_ENTER_ROOM,
        ON_TRTC_EXIT_ROOM,
        ON_TRTC_VIDEO_AVAILABLE,
        ON_TRTC_USER_EXIT,
        ON_TRTC_ACCEPT,
        ON_TRTC_REMOTE_ACCEPT,
        ON_TRTC_INVITE_SUCCESS,
        ON_TRTC_ACCEPT_INVALID,
        ON_TRTC_INVITE_BUSY,
        ON_TRTC_ROOM_DISSOLVE,
        ON_TRTC_TIMEOUT,
        ON_TRTC_NOT_FRIEND,
        //注册后网络中断
        ON_NETWORK_CUT,
        //AI操作类
        AI_CAll_OPEN_SUCCEED,
        AI_CAll_OPEN_SUCCEED_SHOW_GUIDE,
        AI_CALL_CLOSE_OPEN,
        AI_CAll_SHOW_OUT_GUIDE,
        AI_CALL_UPDATE_LOG,
        AI_CALL_UPDATE_LOG_BADGE,
        AI_CALL_UPDATE_USER,
        AI_CALL_UPDATE_USER_END,
        AI_CALL_PAY_NOPAID_SUCCEED,
        AI_CALL_BUY_COMBO_SUCCEED,
        AI_CALL_ANSWER_AND_CALL,
        AI_CALL_HANG_UP,
        //AI助听
        AI_EAR_AID_LOGIN_SUCCESS,//登录成功
        AI_EAR_AID_LOGIN_ERROR,//登录失败
        AI_EAR_AID_DATA_LOAD_ERROR,//加载人员数据错误
        AI_EAR_AID_SAVE_SUCCESS,//保存人员数据成功
        AI_EAR_AID_SAVE_ERROR,//保存人员数据失败
        AI_EAR_AID_DATA_UPDATE,//更新人员数据
        AI_EAR_AID_INIT_ERROR,//初始化错误
        //发送来自官方的消息的同时要求在app只做角标标记
        RENRALIO_INFO, FAR_TRANSLATE_LIFECYCLE_PREPARE,
        FAR_TRANSLATE_LIFECYCLE_START,
        FAR_TRANSLATE_LIFECYCLE_ERROR,
        FAR_TRANSLATE_LIFECYCLE_STOP,
        FAR_TRANSLATE_BILLING_ERROR,

        /**
         * Close translation uses the same five stages as the far group: prepare, start, error,
         * stop and billing error.
         */
        CLOSE_TRANSLATE_LIFECYCLE_PREPARE,
        CLOSE_TRANSLATE_LIFECYCLE_START,
        CLOSE_TRANSLATE_LIFECYCLE_ERROR,
        CLOSE_TRANSLATE_LIFECYCLE_STOP,
        CLOSE_TRANSLATE_BILLING_ERROR,

        /**
         * Dialect translation repeats those five stages once more.
         */
        DIALECT_TRANSLATE_LIFECYCLE_PREPARE,
        DIALECT_TRANSLATE_LIFECYCLE_START,
        DIALECT_TRANSLATE_LIFECYCLE_ERROR,
        DIALECT_TRANSLATE_LIFECYCLE_STOP,
        DIALECT_TRANSLATE_BILLING_ERROR,

        //下单成功
        PAY_SUCCEED,
        //更变会员成功
        PAY_CHANGE_SUCCEED,
        PAY_BUY_CAPTION_CARD_SUCCEED,
        PAY_CHANGE_CAPTION_CARD_SUCCEED,
        CANCEL_MEMBER_PRE_ORDER_SUCCEED,
        PAY_USE_COUPON_SUCCEED,


        CLOSE_GLOBAL_DIALOG_ACTIVITY,
        ON_VOICE_CHANGE,
        FLOAT_TRANSLATE_SHOW,
        FLOAT_TRANSLATE_CLOSE,//翻译悬浮窗关闭或者开启
        ON_NOTIFY_NUM_CHANGE,//通知数量变更
        ON_POSTS_FOLLOW_CHANGE,//社区关注变化

        FLOAT_TYPE,//翻译悬浮窗类型
        SEE_VIDEO,//观看视频
        SEE_VIDEO_FINISH,//看完视频
        UPDATE_MESSAGE,
        UPDATE_TIME,
        OFFLINE_ACT,
        FLOAT_TOP,
        TO_OFFLINE_ACT,
        TXT_COLOR,
        BG_COLOR,
        UPDATE_FAR_TIME,//远距离模块，时间改变
        MAIN_INDEX,
        ATRAIN_SUCCESS,
        //商城支付成功、失败，退款申请成功
        SHOPPING_PAY_SUCCESS,
        SHOPPING_PAY_FAILURE,
        SHOPPING_REFUND_SUCCESS
    }
}
