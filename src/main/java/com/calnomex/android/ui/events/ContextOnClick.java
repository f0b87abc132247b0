/*
 * A click handler that opens a full-screen popup of actions on one user. Each click inflates a
 * fresh popup view and calls the subclass's configure() to set the protected mShow* flags. It then
 * shows the window and wires each action button, hiding any button whose flag is false. Some
 * actions call the server directly and toast the result. Others close the popup and hand off to
 * overridable hooks, which subclasses can implement with the delete and like helpers. popupView
 * and popupWindow are replaced on every click and shared by all button listeners, which dismiss
 * the popup through closePopUp.
 */
package com.calnomex.android.ui.events;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnomex.android.R;
import com.calnomex.android.api.ApiCallback;
import com.calnomex.android.api.request.Api;
import com.calnomex.android.api.request.FriendManager;
import com.calnomex.android.api.request.InterestManager;
import com.calnomex.android.api.request.NeighborManager;
import com.calnomex.android.api.request.UserManager;
import com.calnomex.android.api.response.user.User;
import com.calnomex.android.ui.Toasts;
import com.calnomex.android.ui.activities.ComposeHollaActivity;

public abstract class ContextOnClick implements View.OnClickListener {

    private static final String TAG = ContextOnClick.class.getSimpleName();

    /**
     * The user every action targets; the user's name also heads the popup.
     */
    private final User mUser;
    /**
     * The view whose window the popup is shown in, pinned to the bottom.
     */
    private View mParent;
    /**
     * closePopUp acts on these two fields, so it always dismisses the most recently opened popup.
     */
    private View popupView;
    private PopupWindow popupWindow;

    /** Flags representing which options to show in popup. */
    protected boolean mShowHolla = false;
    protected boolean mShowHollaBack = false;
    protected boolean mShowBlock = false;
    protected boolean mShowDelete = false;
    protected boolean mShowRemoveNeighbor = false;
    protected boolean mShowLike = false;
    protected boolean mShowUnfriend = false;

    public ContextOnClick(User user, View parent) {
        mUser = user;
        mParent = parent;
    }
    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent because a PopupWindow hosts it. Because each click gets a new
        // view, no listeners or visibility carry over from the last popup.
        popupView = layoutInflater.inflate(R.layout.popup, null);

        // Must run before the inflate steps below, which all read the flags it sets.
        configure();

        inflatePopup();
        inflateHollaAt();
        inflateHollaBack();
        inflateBlock();
        inflateDelete();
        inflateRemoveNeighbor();
        inflateLike();
        inflateUnfriend();
    }

    /**
     * The popup stays open after unfriending; only a toast reports the outcome.
     */
    private void inflateUnfriend() {
        final Button button = (Button) popupView.findViewById(R.id.unfriend);
        if (!mShowUnfriend) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendManager.asyncUnfriend(mUser.getID(), new ApiCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            Toasts.unfriended(button.getContext());
                        }

                        @Override
                        public void onException(Exception e) {
                            Toasts.tryAgain(button.getContext());
                        }
                    });
                }
            });
        }
    }

    private void inflateLike() {
        final Button button = (Button) popupView.findViewById(R.id.like);
        if (!mShowLike) {
            button.setVisibility(View.GONE);
        } else {
            // getLike() returns false unless a subclass overrides it, so the button reads Like
            // unless the subclass reports an existing like.
            if (getLike()) {
                button.setText(R.string.action_unlike);
            } else {
                button.setText(R.string.action_like);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing by itself; a subclass's onLike override must act, for
                    // instance through like().
                    onLike();
                }
            });
        }
    }
    public void onLike() {
    }

    /**
     * Called on each click before any button is built; implementations set the mShow* flags that
     * decide which actions appear.
     */
    abstract public void configure();

    private void inflatePopup() {
        // MATCH_PARENT both ways makes the popup fill the anchor's window, and Gravity.BOTTOM with
        // zero offsets pins it to the bottom edge.
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);

        Button backButton = (Button) popupView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView.invalidate();
                popupWindow.dismiss();
            }
        });
        TextView popupName = (TextView) popupView.findViewById(R.id.myProfile_name_popup);
        popupName.setText(mUser.getName());
    }

    private void closePopUp(){
        popupView.invalidate();
        popupWindow.dismiss();
    }

    private void inflateHollaAt() {
        final Button hollaButton = (Button) popupView.findViewById(R.id.holla_button);
        // Hidden when the flag is off or the target is the signed-in user, so nobody is offered a
        // holla to themselves.
        if (!mShowHolla || mUser.getID() == Api.getInstance().getCurrentUser().getID()) {
            hollaButton.setVisibility(View.GONE);
        } else {
            // The label is built in code from the username rather than from a string resource.
            hollaButton.setText("Holla@" + mUser.getUsername());
            hollaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopUp();
                    ComposeHollaActivity.startHolla(v.getContext(), mUser);
                }
            });
        }
    }

    private void inflateHollaBack() {
        final Button button = (Button) popupView.findViewById(R.id.holla_back_button);
        if (!mShowHollaBack) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopUp();
                    onHollaBack();
                }
            });
        }
    }

    private void inflateDelete() {
        final Button button = (Button) popupView.findViewById(R.id.delete_button);
        if (!mShowDelete) {
            button.setVisibility(View.GONE);
        } else {
           final int uid = Api.getInstance().getCurrentUserId();

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once, so a second tap cannot call onDelete again before the
                    // popup closes.
                    button.setEnabled(false);
                    closePopUp();
                    onDelete();
                }
            });
        }
    }

    private void inflateBlock() {
        final Button blockButton = (Button) popupView.findViewById(R.id.block);
        if (!mShowBlock) {
            blockButton.setVisibility(View.GONE);
        } else {
            // The label follows the current blocked state, and the request below sends its
            // negation, so one button both blocks and unblocks.
            if (mUser.isBlocked()) {
                blockButton.setText(R.string.unblock);
            } else {
                blockButton.setText(R.string.block_user);
            }
            blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Stays disabled until either callback closes the popup, so repeated taps send
                    // only one request.
                    blockButton.setEnabled(false);
                    UserManager.asyncBlock(mUser.getID(), !mUser.isBlocked(), new ApiCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            closePopUp();
                            Toast.makeText(v.getContext(), R.string.user_blocked, Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onException(Exception exception) {
                            closePopUp();
                            Toasts.tryAgain(v.getContext());
                        }
                    });

                }
            });
        }
    }

    private void inflateRemoveNeighbor() {
        final Button removeNeighbour = (Button) popupView.findViewById(R.id.neighbour_remove);
        if (!mShowRemoveNeighbor) {
            removeNeighbour.setVisibility(View.GONE);
        } else {
            removeNeighbour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // As with block, the button is disabled so only one request goes out, and both
                    // outcomes close the popup.
                    removeNeighbour.setEnabled(false);
                    NeighborManager.asyncRemoveNeighbor(mUser.getID(), new ApiCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            closePopUp();
                            Toast.makeText(v.getContext(), R.string.neighbor_removed, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(Exception exception) {
                            closePopUp();
                            Toasts.tryAgain(v.getContext());
                        }
                    });
                }
            });
        }
    }

    /**
     * A helper for a subclass's onDelete that asks the server to delete the item with the given id
     * and type. On success it toasts, closes the popup and calls onDeleteSuccess. On failure it
     * shows a retry toast and then the exception's message.
     */
    public void delete(int id, Api.Delete type, final Context context) {
        Api.asyncDelete(id, type, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                Toasts.deleted(context);
                closePopUp();
                ContextOnClick.this.onDeleteSuccess();
            }

            @Override
            public void onException(Exception exception) {
                Toasts.tryAgain(context);
                Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No-op hooks for subclasses. onDelete runs after the delete button closed the popup, and
     * onHollaBack after the holla-back button did. onDeleteSuccess follows a successful delete(),
     * and onLikeSuccess a successful like().
     */
    public void onDelete() {

    }

    public void onHollaBack() {

    }

    public void onDeleteSuccess() {

    }

    public void onLikeSuccess() {

    }

    public boolean getLike(){
        return false;
    }

    /**
     * A helper for a subclass's onLike that sends a like request of the given type. Success toasts
     * and calls onLikeSuccess, and failure shows a retry toast. The popup is not closed here.
     */
    public void like(int id, InterestManager.Like type, final Context context) {
        InterestManager.asyncLike(id, type, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                Toasts.liked(context);
                onLikeSuccess();
            }

            @Override
            public void onException(Exception e) {
                Toasts.tryAgain(context);
            }
        });
    }
}
