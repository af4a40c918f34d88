/*
 * Named game_state; listens only to game_dispatcher.
 */
package com.yy.tjgsdk.state.game

import com.yy.tjgsdk.state.State
import com.yy.tjgsdk.state.StateData

class GameState : State<StateData>(StateData("game_state"), "game_dispatcher")
