/*
 * Listens to both the app and network dispatchers; its id starts at 0.
 */
package com.yy.tjgsdk.state.app

import com.yy.tjgsdk.state.State
import com.yy.tjgsdk.state.StateData

class AppState : State<StateData>(StateData("app_state"), "app_dispatcher", "network_dispatcher")
