package app.gameshow.launchpad;

import app.VideoChatFragment;

public class GameShowFragment extends VideoChatFragment {
}
