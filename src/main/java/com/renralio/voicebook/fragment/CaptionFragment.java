/*
 * Builds the caption home tab. createView inflates the layout, fills four feature cards from
 * string arrays and clears the toolbar background, and initData loads the help texts that the
 * dialogs use later. Clicks arrive through onViewClicked, which ButterKnife binds by id, and lead
 * to room records, room creation, the room list, shorthand, painting or a toast. Creating a room,
 * entering a room and shorthand first show a one-time help dialog when UserSession says it is
 * still due, and they run the real action only when the dialog's button is tapped. When no dialog
 * is due, they run the action directly.
 */
package com.renralio.voicebook.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.renralio.voicebook.R;
import com.renralio.voicebook.activity.caption.CaptionShorthandFirstActivity;
import com.renralio.voicebook.activity.caption.CaptionShorthandHomeActivity;
import com.renralio.voicebook.activity.caption.PrivateActivity;
import com.renralio.voicebook.activity.caption.RoomListActivity;
import com.renralio.voicebook.activity.more.PaintActivity;
import com.renralio.voicebook.base.BaseActivity;
import com.renralio.voicebook.base.BaseFragment;
import com.renralio.voicebook.manager.ChatMessageManager;
import com.renralio.voicebook.util.UserSession;
import com.renralio.voicebook.view.HelpDialog;

public class CaptionFragment extends BaseFragment {

    /**
     * Row view that holds cards function_one and function_two. It must be assigned before
     * initFunctionViews runs, because that method searches inside it.
     */
    RelativeLayout functionOneLayout;
    /**
     * Row view that holds cards function_three and function_four, with the same ordering rule as
     * the first row.
     */
    RelativeLayout functionTwoLayout;

    private LinearLayout toolbarLayout;

    /**
     * Help strings loaded in initData. Entries 0 to 2 are dialog titles and 3 to 9 are body lines,
     * so the array needs at least ten items. It stays null until initData has run.
     */
    public String[] useHelpTips;

    /**
     * Pictures for the three help dialogs, indexed like the titles in useHelpTips: 0 is create
     * room, 1 is enter room and 2 is shorthand.
     */
    public static final int[] useHelpImages = {
            R.drawable.use_help_create_house,
            R.drawable.use_help_enter_house,
            R.drawable.use_help_caption_fast_remember
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.caption_fragment, container, false);
        functionOneLayout = v.findViewById(R.id.rl_function_one);
        functionTwoLayout = v.findViewById(R.id.rl_function_two);
        // The two row fields are set just above because initFunctionViews looks up the cards
        // inside them and would fail on null rows.
        initFunctionViews();
        toolbarLayout = v.findViewById(R.id.toolbar);
        // A resource id of 0 removes the toolbar's background drawable, so whatever lies behind it
        // shows through.
        toolbarLayout.setBackgroundResource(0);
        return v;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Read here and not in the field declaration, because getResources throws while the
        // fragment is not yet attached to a context.
        useHelpTips = getResources().getStringArray(R.array.use_help_tip);

    }

    /**
     * 初始化功能类的View
     */
    private void initFunctionViews() {

        // Both arrays are indexed 0 to 3 by card position, so each needs at least four entries or
        // the setText calls below throw ArrayIndexOutOfBoundsException.
        String[] functionNames = getResources().getStringArray(R.array.function_title);
        String[] functionContents = getResources().getStringArray(R.array.function_content);

        // Every card reuses the child ids iv_title, tv_title and tv_explain, so each lookup below
        // must start from its own card view and not from the root.
        View functionOne = functionOneLayout.findViewById(R.id.function_one);
        View functionTwo = functionOneLayout.findViewById(R.id.function_two);
        View functionThree = functionTwoLayout.findViewById(R.id.function_three);
        View functionFour = functionTwoLayout.findViewById(R.id.function_four);

        ImageView functionOneIv = functionOne.findViewById(R.id.iv_title);
        TextView functionOneTitleTv = functionOne.findViewById(R.id.tv_title);
        TextView functionOneExplainTv = functionOne.findViewById(R.id.tv_explain);

        ImageView functionTwoIv = functionTwo.findViewById(R.id.iv_title);
        TextView functionTwoTitleTv = functionTwo.findViewById(R.id.tv_title);
        TextView functionTwoExplainTv = functionTwo.findViewById(R.id.tv_explain);

        ImageView functionThreeIv = functionThree.findViewById(R.id.iv_title);
        TextView functionThreeTitleTv = functionThree.findViewById(R.id.tv_title);
        TextView functionThreeExplainTv = functionThree.findViewById(R.id.tv_explain);

        ImageView functionFourIv = functionFour.findViewById(R.id.iv_title);
        TextView functionFourTitleTv = functionFour.findViewById(R.id.tv_title);
        TextView functionFourExplainTv = functionFour.findViewById(R.id.tv_explain);

        functionOneIv.setImageResource(R.drawable.caption_fast_remember);
        functionTwoIv.setImageResource(R.drawable.caption_video);
        functionThreeIv.setImageResource(R.drawable.hand_write_board);
        functionFourIv.setImageResource(R.drawable.expect_more);
        functionOneTitleTv.setText(functionNames[0]);
        functionTwoTitleTv.setText(functionNames[1]);
        functionThreeTitleTv.setText(functionNames[2]);
        functionFourTitleTv.setText(functionNames[3]);

        functionOneExplainTv.setText(functionContents[0]);
        functionTwoExplainTv.setText(functionContents[1]);
        functionThreeExplainTv.setText(functionContents[2]);
        functionFourExplainTv.setText(functionContents[3]);

    }

    private void openPrivateActivity() {
        startActivity(new Intent(getActivity(), PrivateActivity.class));
    }

    /**
     * 显示创建房间的帮助信息
     */
    private void showCreateRoomHelp() {
        // When the flag is off, the room is created straight away with no dialog.
        if (UserSession.isShowCreateRoomHelp()) {
            final HelpDialog helpDialog = new HelpDialog(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.user_help_dialog, null);
            TextView tipTitleTv = view.findViewById(R.id.tv_caption_title);
            ImageView helpIv = view.findViewById(R.id.iv_use_help);
            TextView lineOneTv = view.findViewById(R.id.tv_line_one);
            TextView lineTwoTv = view.findViewById(R.id.tv_line_two);
            TextView lineThreeTv = view.findViewById(R.id.tv_line_three);
            TextView lineFourTv = view.findViewById(R.id.tv_line_four);
            // Line three is hidden and line four is shown. Only lines one and two get text here,
            // from body entries 3 and 4, so line four keeps whatever text the layout gives it.
            lineThreeTv.setVisibility(View.GONE);
            lineFourTv.setVisibility(View.VISIBLE);
            RelativeLayout iKnowLayout = view.findViewById(R.id.rl_I_know);
            tipTitleTv.setText(useHelpTips[0]);
            lineOneTv.setText(useHelpTips[3]);
            lineTwoTv.setText(useHelpTips[4]);
            helpIv.setImageResource(useHelpImages[0]);
            helpDialog.show();
            helpDialog.setContentView(view);
            // The flag is cleared when the dialog appears, not when its button is tapped, so later
            // taps skip the guide however this dialog ends.
            UserSession.setCreateRoomHelpShown();
            iKnowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    // The room is created only after the tap. The cast requires the host activity
                    // to be a BaseActivity, otherwise it throws ClassCastException.
                    ChatMessageManager.getInstance().createChatRoom(((BaseActivity) getActivity()));
                }
            });
        } else {
            ChatMessageManager.getInstance().createChatRoom(((BaseActivity) getActivity()));
        }


    }

    /**
     * 显示如何进入聊天室
     */
    private void showEnterRoomHelp() {
        if (UserSession.isShowEnterRoomHelp()) {
            final HelpDialog helpDialog = new HelpDialog(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.user_help_dialog, null);
            TextView tipTitleTv = view.findViewById(R.id.tv_caption_title);
            ImageView helpIv = view.findViewById(R.id.iv_use_help);
            TextView lineOneTv = view.findViewById(R.id.tv_line_one);
            TextView lineTwoTv = view.findViewById(R.id.tv_line_two);
            TextView lineThreeTv = view.findViewById(R.id.tv_line_three);
            TextView lineFourTv = view.findViewById(R.id.tv_line_four);
            lineThreeTv.setVisibility(View.GONE);
            lineFourTv.setVisibility(View.VISIBLE);
            RelativeLayout iKnowLayout = view.findViewById(R.id.rl_I_know);
            tipTitleTv.setText(useHelpTips[1]);
            lineOneTv.setText(useHelpTips[5]);
            lineTwoTv.setText(useHelpTips[6]);
            helpIv.setImageResource(useHelpImages[1]);
            helpDialog.show();
            helpDialog.setContentView(view);
            UserSession.setEnterRoomHelpShown();
            iKnowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    Intent i = new Intent(getActivity(), RoomListActivity.class);
                    startActivity(i);
                }
            });
        } else {
            Intent i = new Intent(getActivity(), RoomListActivity.class);
            startActivity(i);
        }


    }

    /**
     * 关于语音速记的帮助
     */
    private void showShorthandHelp() {
        // Unlike the room guides, this one fills three body lines from entries 7 to 9, shows line
        // three and hides line four.
        if (UserSession.isShowShorthandHelp()) {
            final HelpDialog helpDialog = new HelpDialog(getActivity());
            View view = getActivity().getLayoutInflater().inflate(R.layout.user_help_dialog, null);
            TextView tipTitleTv = view.findViewById(R.id.tv_caption_title);
            ImageView helpIv = view.findViewById(R.id.iv_use_help);
            TextView lineOneTv = view.findViewById(R.id.tv_line_one);
            TextView lineTwoTv = view.findViewById(R.id.tv_line_two);
            TextView lineThreeTv = view.findViewById(R.id.tv_line_three);
            TextView lineFourTv = view.findViewById(R.id.tv_line_four);
            RelativeLayout iKnowLayout = view.findViewById(R.id.rl_I_know);

            tipTitleTv.setText(useHelpTips[2]);
            lineOneTv.setText(useHelpTips[7]);
            lineTwoTv.setText(useHelpTips[8]);
            lineThreeTv.setText(useHelpTips[9]);
            helpIv.setImageResource(useHelpImages[2]);
            lineFourTv.setVisibility(View.GONE);
            lineThreeTv.setVisibility(View.VISIBLE);
            helpDialog.show();
            helpDialog.setContentView(view);
            UserSession.setShorthandHelpShown();
            iKnowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helpDialog.dismiss();
                    // The destination is chosen when the button is tapped. Users who have used
                    // shorthand before go to the shorthand home, and first-time users go to the
                    // first-use screen. The else branch below applies the same rule.
                    if (UserSession.getUser().hasUsedShorthand()) {
                        Intent intent = new Intent(getActivity(), CaptionShorthandHomeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CaptionShorthandFirstActivity.class);
                        startActivity(intent);
                    }
                }
            });
        } else {
            if (UserSession.getUser().hasUsedShorthand()) {
                Intent intent = new Intent(getActivity(), CaptionShorthandHomeActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), CaptionShorthandFirstActivity.class);
                startActivity(intent);
            }
        }


    }

    /**
     * Single handler for the cards and room buttons. CaptionFragment_ViewBinding passes in the
     * clicked view so this switch can branch on its id, and an id not listed does nothing.
     */
    @OnClick({R.id.function_four, R.id.function_one, R.id.function_two, R.id.function_three, R.id.iv_record, R.id.ll_create_chat_room, R.id.ll_enter_chat_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //房间记录
            case R.id.iv_record:
                openPrivateActivity();
                break;
            //创建聊天室
            case R.id.ll_create_chat_room:
                showCreateRoomHelp();
                break;
            //进入聊天室
            case R.id.ll_enter_chat_room:
                showEnterRoomHelp();
                break;
            case R.id.function_one:
                showShorthandHelp();
                break;
            case R.id.function_two:
                showComingSoonToast();
                break;
            case R.id.function_three:
                openPaintActivity();
                break;
            // Built inline with its own text, which tells the user to look forward to more
            // features. It is otherwise the same centred short toast as showComingSoonToast.
            case R.id.function_four:
                Toast toast = Toast.makeText(getContext(), "敬请期待更多功能!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
        }
    }


    /**
     * No-argument overload bound to the scan button. It starts scanning through scanHelper, which
     * is inherited and not declared in this class.
     */
    @OnClick(R.id.scan)
    public void onViewClicked() {
        scanHelper.startScan();
    }

    private void showComingSoonToast() {
        // Centred short toast saying the feature is being improved and will be online soon.
        Toast toast = Toast.makeText(getContext(), "该功能正在优化中，即将上线！", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void openPaintActivity() {
        Intent i = new Intent(getActivity(), PaintActivity.class);
        startActivity(i);
    }
}
