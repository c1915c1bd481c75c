/*
 * Declares two empty interfaces, Context2 and Pair2, with no members.
 */
package Factory.Internal.Step

interface Context2

interface Pair2
