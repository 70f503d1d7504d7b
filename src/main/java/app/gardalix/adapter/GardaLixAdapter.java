/*
 * Shows rows of many item kinds in a RecyclerView, keyed by each item's integer type code.
 * getItemViewType returns the item's getType value, onCreateViewHolder turns that code into a
 * layout and holder class, and onBindViewHolder switches on the same code to cast holder and item
 * together, so both switches must agree for every code. The items list is public and is edited in
 * place by the task classes in this package, which also send the matching notifications. setItems
 * replaces the contents without notifying.
 */
package app.gardalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.interfaces.GardaLixType;
import com.draviria.joyride.gardalix.interfaces.JoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.MessageInterface;
import com.draviria.joyride.gardalix.interfaces.NotJoyrideInterface;
import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;
import com.draviria.joyride.gardalix.interfaces.RequestInterface;
import com.draviria.joyride.gardalix.interfaces.SuggestionInterface;
import com.draviria.joyride.gardalix.views.OptionsListHeaderView;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ViewIds;
import k.a.a.g1.friendviews.BlankViewHolder;
import k.a.a.g1.friendviews.FollowStatusViewHolder;
import k.a.a.g1.friendviews.FriendRequestViewHolder;
import k.a.a.g1.friendviews.JoyrideFriendViewHolder;
import k.a.a.g1.friendviews.MessageViewHolder;
import k.a.a.g1.friendviews.NotJoyrideFriendViewHolder;
import k.a.a.g1.friendviews.OptionsHeaderViewHolder;
import k.a.a.g1.friendviews.PlaceholderViewHolder;
import k.a.a.g1.friendviews.PlainViewHolder;
import k.a.a.g1.friendviews.ShowMoreCommunityClickListener;
import k.a.a.g1.friendviews.ShowMoreFollowersClickListener;
import k.a.a.g1.friendviews.SuggestionViewHolder;
import k.a.a.g1.friendviews.TitleViewHolder;
import app.gardalix.model.AddInAppFriendsItem;
import app.gardalix.model.EmptyItem;
import app.gardalix.model.HeaderOptionsItem;
import app.gardalix.model.SectionHeaderItem;
import app.gardalix.model.ToggleFriendType;
import app.launchpad.holder.SuggestedUserHolder;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;
import kotlin.jvm.internal.Intrinsics;

public class GardaLixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Copy-on-write: each add or remove copies the backing array, so a reader never sees a partly
     * applied edit.
     */
    public CopyOnWriteArrayList<GardaLixType> items;
    public Context context;
    public OptionsListHeaderView.OnOptionListItemSelected optionListener;
    /**
     * Last section-visibility value computed while binding a type 105 row: 6 when the contacts
     * permission check fails, 4 otherwise.
     */
    public int headerMode;
    /**
     * Shared click delegate handed to the holders of types 100 to 103 and 109 to 112.
     */
    public OnActionClickDelegate actionDelegate;

    /**
     * Copies data as given, so unlike setItems it adds neither an EmptyItem nor the leading toggle
     * item. A null data list throws NullPointerException from the CopyOnWriteArrayList
     * constructor.
     */
    public GardaLixAdapter(List<GardaLixType> data, Context ctx,
                               OptionsListHeaderView.OnOptionListItemSelected listener,
                               OnActionClickDelegate delegate) {
        items = new CopyOnWriteArrayList<>(data);
        context = ctx;
        optionListener = listener;
        actionDelegate = delegate;
    }

    /**
     * Replaces the contents in place when the list already exists, keeping the same list object
     * that the tasks reach through adapter.items. A null argument counts as empty. No notification
     * is sent, so the caller must signal the change, for instance with NotifyDataSetChangedTask.
     */
    public void setItems(List<GardaLixType> list) {
        if (list == null) {
            list = new ArrayList<GardaLixType>();
        }
        if (items == null) {
            items = new CopyOnWriteArrayList<GardaLixType>(list);
        } else {
            items.clear();
            items.addAll(list);
        }

        // Guarantees at least one item so that items.get(0) below cannot fail. An empty input
        // therefore becomes [toggle item, EmptyItem], since EmptyItem's code 108 is not 106.
        if (items.isEmpty() && items.size() == 0) {
            items.add(new EmptyItem());
        }

        // Prepend the toggle item unless the list already begins with the start item (106)
        if (items.get(0).getType() != 106) {
            items.add(0, new ToggleFriendType(true));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Uses the item's own code as the view type, so RecyclerView reuses a holder only for items
     * with an equal code.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Each code maps to one layout and holder class. Types 106, 107 and 108 share PlainViewHolder
     * with different layouts, 110 and 112 share the invite-footer layout, and 109 and 111 share
     * the add-in-app-friends layout. Inflating with attachToRoot false leaves attaching the view
     * to RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case 106: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_joyride_start_item, parent, false);
                return new PlainViewHolder(view);
            }

            case 100: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_request_contact, parent, false);
                return new FriendRequestViewHolder(view);
            }

            case 101: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_contact_suggestion, parent, false);
                return new SuggestionViewHolder(view);
            }

            case 102: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_joyride_contact, parent, false);
                return new JoyrideFriendViewHolder(view);
            }

            case 107: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_joyride_end_item, parent, false);
                return new PlainViewHolder(view);
            }

            case 103: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_notjoyride_contact, parent, false);
                return new NotJoyrideFriendViewHolder(view);
            }

            case 104: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_friend_center_title, parent, false);
                return new TitleViewHolder(view);
            }

            case 105: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_header_options, parent, false);
                return new OptionsHeaderViewHolder(view);
            }

            case 108: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_empty_item, parent, false);
                return new PlainViewHolder(view);
            }
            case 113: {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_contact_message, parent, false);
                return new MessageViewHolder(view);
            }
            case 110: {
                view = LayoutInflater.from(context).inflate(R.layout.item_lp_list_invite_footer, parent, false);
                return new PlaceholderViewHolder(view);
            }
            case 112: {
                view = LayoutInflater.from(context).inflate(R.layout.item_lp_list_invite_footer, parent, false);
                return new BlankViewHolder(view);
            }
            case 109: {
                view = LayoutInflater.from(context).inflate(R.layout.item_lp_list_add_inapp_friends, parent, false);
                return new SuggestedUserHolder(view, null, actionDelegate);
            }
            case 111: {
                view = LayoutInflater.from(context).inflate(R.layout.item_lp_list_add_inapp_friends, parent, false);
                return new FollowStatusViewHolder(view, actionDelegate);
            }
            // Any code not listed here throws, so a new item type needs a case both here and in
            // onBindViewHolder.
            default:
                throw new RuntimeException("The element viewType must to be a valid type: see GardaLixAdapter.java");
        }
    }

    /**
     * Switches on the item's type rather than on the holder's view type, so each holder cast
     * relies on the item at position still having the code it had when the holder was created.
     * Codes without a case bind nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (items.get(position).getType()) {
            // Types 106, 107 and 108 use static layouts with no data to bind.
            case 106:
                break;

            case 100: {
                FriendRequestViewHolder requestViewHolder = (FriendRequestViewHolder) holder;
                requestViewHolder.requestView.bind((RequestInterface) items.get(position), actionDelegate);
                break;
            }

            case 101: {
                SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder) holder;
                suggestionViewHolder.suggestionView.bind((SuggestionInterface) items.get(position), actionDelegate);
                break;
            }

            case 102: {
                JoyrideFriendViewHolder joyrideViewHolder = (JoyrideFriendViewHolder) holder;
                joyrideViewHolder.joyrideView.bind((JoyrideInterface) items.get(position), actionDelegate);
                break;
            }

            case 107: {
                break;
            }

            case 103: {
                NotJoyrideFriendViewHolder notJoyrideViewHolder = (NotJoyrideFriendViewHolder) holder;
                notJoyrideViewHolder.notJoyrideView.bind((NotJoyrideInterface) items.get(position), actionDelegate);
                break;
            }

            case 104: {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // The title view receives the item's localization key first and then its title
                // text.
                titleViewHolder.titleView.setLvIdentifier(((SectionHeaderItem) items.get(position)).localizationKey);
                titleViewHolder.titleView.setText(((SectionHeaderItem) items.get(position)).getTitle());
                break;
            }

            // The listener and the section visibility are applied again on every bind, because a
            // reused holder keeps whatever an earlier row set.
            case 105: {
                OptionsHeaderViewHolder optionsHeaderViewHolder = (OptionsHeaderViewHolder) holder;
                optionsHeaderViewHolder.header.setOnItemSelected(this.optionListener);

                // Contacts permission decides the section visibility value: denied gives 6,
                // granted gives 4, and headerMode keeps whichever was used last.
                if (!PermissionManager.getInstance().checkPermission(PermissionType.Contacts, false)) {
                    headerMode = 6;
                    optionsHeaderViewHolder.header.setSectionVisibility(headerMode);
                } else {
                    headerMode = 4;
                    optionsHeaderViewHolder.header.setSectionVisibility(headerMode);
                }
                // Only a HeaderOptionsItem carries contactsAllowed. Any other item with code 105
                // leaves the button visibility as the reused view had it.
                if (items != null && items.get(position) != null && items.get(position) instanceof HeaderOptionsItem) {
                    optionsHeaderViewHolder.header.setFbButtonVisible(((HeaderOptionsItem) items.get(position)).contactsAllowed);
                }

                break;
            }
            case 108: {
                break;
            }
            case 113: {
                MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                messageViewHolder.messageView.bindMessage((MessageInterface) items.get(position));
                break;
            }
            // This footer row needs actionDelegate, and a null delegate ends in an exception
            // before anything is bound. The Intrinsics checks below also throw if the footer title
            // view is not found in the layout.
            case 110: {
                PlaceholderViewHolder placeholderViewHolder = (PlaceholderViewHolder) holder;
                OnActionClickDelegate callback = actionDelegate;
                if (callback == null) {
                    Intrinsics.checkParameterIsNotNull(null, "callback");
                    throw null;
                }
                View itemView = placeholderViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((LocalizedTextView) itemView.findViewById(ViewIds.tv_footer_title))
                        .setLvIdentifier("FetchNextPageForSearch_SeeMoreResults_Button");
                View titleParent = placeholderViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(titleParent, "itemView");
                TextView footerTitle = (LocalizedTextView) titleParent.findViewById(ViewIds.tv_footer_title);
                Intrinsics.checkExpressionValueIsNotNull(footerTitle, "itemView.tv_footer_title");
                View contextView = placeholderViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                footerTitle.setText(contextView.getContext().getString(R.string.see_more_results));
                // The click listener is replaced on each bind, so a reused view always calls the
                // current delegate.
                placeholderViewHolder.itemView.setOnClickListener(new ShowMoreCommunityClickListener(callback));
                break;
            }
            // Same layout and steps as type 110, but with its own localization identifier, string
            // resource and ShowMoreFollowersClickListener.
            case 112: {
                BlankViewHolder viewHolder = (BlankViewHolder) holder;
                OnActionClickDelegate callback = actionDelegate;
                if (callback == null) {
                    Intrinsics.checkParameterIsNotNull(null, "callback");
                    throw null;
                }
                View itemView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((LocalizedTextView) itemView.findViewById(ViewIds.tv_footer_title))
                        .setLvIdentifier("ShowSearchResults_ShowMore_Button");
                View titleParent = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(titleParent, "itemView");
                TextView footerTitle = (LocalizedTextView) titleParent.findViewById(ViewIds.tv_footer_title);
                Intrinsics.checkExpressionValueIsNotNull(footerTitle, "itemView.tv_footer_title");
                View contextView = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(contextView, "itemView");
                footerTitle.setText(contextView.getContext().getString(R.string.show_more));
                viewHolder.itemView.setOnClickListener(new ShowMoreFollowersClickListener(callback));
                break;
            }
            // AddInAppFriendsItem reports code 109, so the cast holds for items of that class.
            case 109: {
                SuggestedUserHolder suggestedUserHolder = (SuggestedUserHolder) holder;
                suggestedUserHolder.bind((AddInAppFriendsItem) items.get(position));
                break;
            }
            // Passes the item uncast. InAppFriendItem is the class here that reports this code.
            case 111: {
                FollowStatusViewHolder statusViewHolder = (FollowStatusViewHolder) holder;
                statusViewHolder.bind(items.get(position));
                break;
            }
        }
    }
}
