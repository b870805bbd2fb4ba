// Stand-in for Firebase Authentication's AuthResult (not served): the code reads nothing from it.
package com.google.firebase.auth;

/**
 * The real AuthResult has getUser(); this one has no members.
 */
public class AuthResult {
}
