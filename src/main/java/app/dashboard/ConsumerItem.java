/*
 * Immutable value for one row of the consumer list, holding only the consumer number text.
 */
package app.dashboard;

    public final class ConsumerItem {

        public final String consNo;

        public ConsumerItem(String consNo) {
            this.consNo = consNo;
        }

    }
