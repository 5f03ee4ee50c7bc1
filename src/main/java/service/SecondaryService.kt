/*
 * Declares an empty class with no members.
 */
package service

class SecondaryService
