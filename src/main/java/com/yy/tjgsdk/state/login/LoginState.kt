/*
 * Named login_state; listens only to login_dispatcher.
 */
package com.yy.tjgsdk.state.login

import com.yy.tjgsdk.state.State
import com.yy.tjgsdk.state.StateData

class LoginState : State<StateData>(StateData("login_state"), "login_dispatcher")
