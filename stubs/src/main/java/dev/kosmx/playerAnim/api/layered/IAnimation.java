// Stand-in for PlayerAnimator's IAnimation: something an animation layer plays.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
}
