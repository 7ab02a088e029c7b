/*
 * Shows a one-to-one chat screen for a job: a header filled from intent extras, plus a message
 * list backed by chatList. init looks up the chat partner's user id through getChatInterview and
 * stores it in chatInterviewId. It also logs in to the EMClient chat SDK and registers
 * messageListener. Incoming text messages pass through handler, which appends them to chatList on
 * the UI thread, while onClick appends the typed text locally and sends it to chatInterviewId.
 * chatList starts empty each time the activity is created, and the listener is removed again in
 * onBackPressed and onDestroy.
 */
package com.lannelio.ly.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lannelio.ly.R;
import com.lannelio.ly.adapter.ChatAdapter;
import com.lannelio.ly.api.InterfaceApi;
import com.lannelio.ly.base.BaseActivity;
import com.lannelio.ly.model.Chat;
import com.lannelio.ly.model.ChatInterviewBean;
import com.lannelio.ly.retrofit.ApiCallback;
import com.lannelio.ly.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {
    private RecyclerView activity_chat_rv;
    private EditText activity_chat_content_et;
    private Button activity_chat_send_btn;
    private ChatAdapter chatAdapter;
    /**
     * Backs the message list; onClick and handler append to it, and each append is followed by
     * notifyDataSetChanged and a scroll to the last index.
     */
    private ArrayList<Chat> chatList = new ArrayList<>();

    private ImageView logo;
    private TextView jobname;
    private TextView salary;
    private TextView companyname;
    private TextView distance;
    private TextView benifit1;
    private TextView benifit2;
    private TextView benifit3;

    /**
     * Stays empty until getChatInterview succeeds; its errors are toasted. onClick uses whatever
     * value it holds at send time as the recipient.
     */
    String chatInterviewId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since init looks up every view by id in it.
        setContentView(R.layout.activity_chat);
        init();
    }

    @Override
    public void init() {
        base_center_title_tv = (TextView) findViewById(R.id.base_center_title_tv);
        base_center_title_tv.setText("信息");

        base_back_iv = (ImageView) findViewById(R.id.base_back_iv);
        base_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });

        activity_chat_rv = (RecyclerView) findViewById(R.id.activity_chat_rv);
        activity_chat_content_et = (EditText) findViewById(R.id.activity_chat_content_et);

        activity_chat_send_btn = (Button) findViewById(R.id.activity_chat_send_btn);
        activity_chat_send_btn.setOnClickListener(this);

        logo = (ImageView) findViewById(R.id.logo);
        jobname = (TextView) findViewById(R.id.jobname);
        salary = (TextView) findViewById(R.id.salary);
        companyname = (TextView) findViewById(R.id.companyname);
        distance = (TextView) findViewById(R.id.distance);

        benifit1 = (TextView) findViewById(R.id.benifit1);
        benifit2 = (TextView) findViewById(R.id.benifit2);
        benifit3 = (TextView) findViewById(R.id.benifit3);

        // Each header field is set only when its extra is present; otherwise the layout's own text
        // stays.
        if (getIntent().getStringExtra("jobName") != null) {
            jobname.setText(getIntent().getStringExtra("jobName"));
        }

        if (getIntent().getStringExtra("companyName") != null) {
            companyname.setText(getIntent().getStringExtra("companyName"));
        }

        // Salary needs both bounds: lowSalary 5000 and highSalary 6999 show as 5000-6999, and if
        // either is missing the field is left as it is.
        if (getIntent().getStringExtra("lowSalary") != null &&
                getIntent().getStringExtra("highSalary") != null) {
            salary.setText(getIntent().getStringExtra("lowSalary") + "-" + getIntent().getStringExtra("highSalary"));
        }

        if (getIntent().getStringExtra("distance") != null) {
            distance.setText(getIntent().getStringExtra("distance"));
        }

        // There are only three benefit labels: 1 entry shows benifit1, 2 show the first two, 3 or
        // more show the first three and ignore the rest, and an empty list shows none.
        if (getIntent().getStringArrayListExtra("beniList") != null) {

            int cou = getIntent().getStringArrayListExtra("beniList").size();

            if (cou == 1) {
                benifit1.setVisibility(View.VISIBLE);
                benifit1.setText(getIntent().getStringArrayListExtra("beniList").get(0));
            } else if (cou == 2) {
                benifit1.setVisibility(View.VISIBLE);
                benifit1.setText(getIntent().getStringArrayListExtra("beniList").get(0));

                benifit2.setVisibility(View.VISIBLE);
                benifit2.setText(getIntent().getStringArrayListExtra("beniList").get(1));
            } else if (cou >= 3) {
                benifit1.setVisibility(View.VISIBLE);
                benifit1.setText(getIntent().getStringArrayListExtra("beniList").get(0));

                benifit2.setVisibility(View.VISIBLE);
                benifit2.setText(getIntent().getStringArrayListExtra("beniList").get(1));

                benifit3.setVisibility(View.VISIBLE);
                benifit3.setText(getIntent().getStringArrayListExtra("beniList").get(2));
            }
        }

        // The adapter must exist before messageListener is registered below, because handler calls
        // chatAdapter.notifyDataSetChanged for every incoming text.
        chatAdapter = new ChatAdapter(chatList, this);
        activity_chat_rv.setLayoutManager(new LinearLayoutManager(this));
        activity_chat_rv.setAdapter(chatAdapter);

        // Without a logged-in user, neither the partner lookup nor the chat login happens, but the
        // listener is still registered below.
        if (Tools.getUser() != null && Tools.getUser().getData() != null &&
                Tools.getUser().getData().getUser() != null) {
            String user = Tools.getUser().getData().getUser().getUserid() + "";
            // The partner id is fetched only when a chat_jobid extra was passed; otherwise
            // chatInterviewId stays empty.
            if (getIntent().getStringExtra("chat_jobid") != null) {
                InterfaceApi.getInstance().getChatInterview(user, getIntent().getStringExtra("chat_jobid"), new ApiCallback<ChatInterviewBean>() {
                    @Override
                    public void onSuccess(ChatInterviewBean response) {
                        // The partner is the service user in the response, and its numeric userid
                        // becomes the string id used as the message recipient.
                        if (response != null && response.getData() != null && response.getData().getService() != null) {
                            chatInterviewId = response.getData().getService().getUserid() + "";
                        }else{
                            System.out.println("-------------aaaaaaaaaaaa");
                            // A null response, or code 0 without a service entry, changes nothing
                            // and shows nothing; only a non-zero code toasts the server's message.
                            if (response != null && response.getCode() != 0) {
                                Tools.toast(ChatActivity.this, response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(String errMessage) {
                        Tools.toast(ChatActivity.this, errMessage);
                    }

                    @Override
                    public void onFailure() {
                        // A failed request is only printed, so chatInterviewId keeps its previous
                        // value.
                        System.out.println("aaaa========");
                    }
                });
            }
            System.out.println("user====" + user);
            // Login runs independently of the partner lookup above, and its outcome is only
            // printed; nothing in this class waits for it before sending.
            EMClient.getInstance().login("YOUR_IM_USERNAME", "YOUR_IM_PASSWORD", new EMCallBack() {
                @Override
                public void onSuccess() {
                    System.out.println("登陆成功=======");
                }

                @Override
                public void onError(int i, String s) {
                    System.out.println("登录失败=====");
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }

        // Removed again in onBackPressed and, for every other way out, in onDestroy.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * The chat SDK calls this with new messages. Only text messages are forwarded, one handler
     * Message per text, and other types and null bodies are dropped.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            if (messages != null) {
                for (int k = 0; k < messages.size(); k++) {
                    if (messages.get(k).getType() == EMMessage.Type.TXT) {
                        EMTextMessageBody txtBody = (EMTextMessageBody) messages.get(k).getBody();
                        if (txtBody != null) {
                            String str = txtBody.getMessage();
                            // The list and adapter are touched only in handler, which was created
                            // on the UI thread, so whichever thread this callback runs on, the UI
                            // work happens there.
                            Message message = handler.obtainMessage();
                            message.obj = str;
                            message.sendToTarget();
                        }
                    }
                }

            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            //收到透传消息
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
            //收到已读回执
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
            //收到已送达回执
        }

        @Override
        public void onMessageChanged(EMMessage message, Object o) {
            //消息状态变动
        }
    };

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main thread's looper; each Message carries one received text in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            Chat chat = new Chat();
            // Type 2 marks a received message; onClick uses type 1 for text typed here.
            chat.setChatType(2);
            chat.setChatContent(str);
            chatList.add(chat);
            chatAdapter.notifyDataSetChanged();
            // Scrolling to size - 1 keeps the newest entry in view: with 3 items it scrolls to
            // index 2.
            activity_chat_rv.scrollToPosition(chatList.size() - 1);
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_chat_send_btn:
                // The trimmed check rejects blank input, but the untrimmed text is what gets shown
                // and sent: "  hi " goes out with its spaces, and "   " is not sent at all.
                if (!activity_chat_content_et.getText().toString().trim().equals("")) {
                    Chat chat = new Chat();
                    chat.setChatType(1);
                    chat.setChatContent(activity_chat_content_et.getText().toString());
                    chatList.add(chat);
                    chatAdapter.notifyDataSetChanged();
                    activity_chat_rv.scrollToPosition(chatList.size() - 1);

                    // The field is cleared only after sending, so getText still holds the same
                    // text used for the local entry above.
                    EMMessage message = EMMessage.createTxtSendMessage(activity_chat_content_et.getText().toString(), chatInterviewId);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    activity_chat_content_et.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }
}
