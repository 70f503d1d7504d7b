package core.shared.app.playground.ui.single.fragment

import app.playground.challenge.PlaygroundGameFragment

/** The single-player game screen under the name GameOnActivity opens it by: the Playground's PlaygroundGameFragment. */
class BaseGameFragment : PlaygroundGameFragment()
