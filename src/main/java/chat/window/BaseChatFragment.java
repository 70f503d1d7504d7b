/*
 * Base fragment for chat screens that keeps the attached context and caches the inflated root view
 * across view recreation. onCreate reads the topic and trigger arguments, and onCreateView
 * inflates the chat layout and binds the list, composer and empty view. Both cast this to
 * ChatFragment on those paths, so any other subclass fails there. viewCached tells the subclass
 * whether the view was reused, and onViewCreated uses it to gate one-time setup.
 */
package chat.window;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draviria.joyride.R;

import app.util.Utils;

public abstract class BaseChatFragment extends Fragment {
    public Context context;
    public final String tag;

    public boolean viewCached;
    public View rootView;

    public BaseChatFragment() {
        super();
        // The tag is PF_ plus the runtime class's simple name, e.g. PF_ChatFragment.
        tag = Utils.newBuilderString("PF_")
                .append(getClass().getSimpleName())
                .toString();
    }

    /**
     * Requires an attached Activity context; after onDetach, context is null and this call throws.
     */
    public void runOnUi(Runnable run) {
        ((Activity)context).runOnUiThread(run);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        // Clearing rootView means a fragment that is attached again inflates a fresh view instead
        // of reusing one built under the old context.
        this.context = null;
        this.rootView = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument keys must match those written by ChatFragment.newInstance.
        if (getArguments() != null) {
            ChatFragment chatFragment = (ChatFragment) this;
            Bundle args = this.getArguments();
            chatFragment.topic = args.getParcelable("ARGS_TOPIC");
            chatFragment.trigger = args.getString("ARGS_TRIGGER");
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Returns the view kept from an earlier call and flags it as cached, so the subclass skips
        // its one-time setup.
        if (rootView != null) {
            viewCached = true;
            return rootView;
        }

        // getView is normally null at this point, so the layout is inflated; if a view already
        // exists, it is reused and marked as cached.
        rootView = getView();
        if (rootView == null) {
            BaseChatFragment baseChatFragment = this;
            rootView = inflater.inflate(R.layout.fragment_chat, container, false);
            ChatFragment chatFragment = (ChatFragment) baseChatFragment;
            chatFragment.messageList = rootView.findViewById(R.id.chat_recycler_view);
            chatFragment.composer = rootView.findViewById(R.id.chats_message_composer);
            chatFragment.emptyView = rootView.findViewById(R.id.chat_empty_view);
            viewCached = false;
        } else {
            viewCached = true;
        }

        Utils.newBuilderString("onCreateView ").append(viewCached).toString();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
