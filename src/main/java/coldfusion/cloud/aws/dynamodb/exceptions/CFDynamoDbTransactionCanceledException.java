/*
 * Wraps a DynamoDbException from a cancelled transaction together with its list of
 * CancellationReason objects. The four-argument constructor builds the base wrapper and then
 * derives two lists from the reasons. One holds the non-null reason messages, and the other holds
 * a map for each reason whose code is not "None", customized through CFDynamoDbCustomizeResponse
 * when the options call for it. Both lists and the fixed text are then added to the details map.
 */
package coldfusion.cloud.aws.dynamodb.exceptions;

import coldfusion.cloud.aws.dynamodb.casesensitive.CFHandleCaseSensitiveReturn;
import coldfusion.cloud.aws.dynamodb.utils.CFDynamoDbCustomizeResponse;
import coldfusion.util.RB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.services.dynamodb.model.CancellationReason;
import software.amazon.awssdk.services.dynamodb.model.DynamoDbException;

public class CFDynamoDbTransactionCanceledException extends CFDynamoDbException {
    private List<String> cancelMessages;
    private List<Map> unprocessedItems;
    private static final String detailedMessage = RB.getString(CFDynamoDbTransactionCanceledException.class, "Exception.TransactionCanceledException");

    public CFDynamoDbTransactionCanceledException(DynamoDbException dynamoDbException, String apiName) {
        super(dynamoDbException, apiName, detailedMessage);
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
    }

    /**
     * Uses the two-argument super, so getMessage returns the filtered AWS message and the fixed
     * text appears only as DetailedExceptionMessage. Both builds must run before the puts, or the
     * map would receive null lists.
     */
    public CFDynamoDbTransactionCanceledException(DynamoDbException dynamoDbException, List<CancellationReason> cancellationReasons, String apiName, Map options){
        super(dynamoDbException, apiName);
        buildCancellationReasons(cancellationReasons);
        buildUnprocessedItems(cancellationReasons, options);
        exceptionDetails.put("UnprocessedItems",unprocessedItems);
        exceptionDetails.put("DetailedExceptionMessage",detailedMessage);
        exceptionDetails.put("CancellationReasons",cancelMessages);
    }

    private void buildUnprocessedItems(List<CancellationReason> cancellationReasons, Map options){
        unprocessedItems = new ArrayList<>();
        Iterator<CancellationReason> iterator = cancellationReasons.iterator();

        while(iterator.hasNext()){
            CancellationReason cancellationReason = iterator.next();
            // Skips reasons whose code is "None"; for example, codes [None,
            // ConditionalCheckFailed, None] yield one unprocessed item.
            if(!cancellationReason.code().equals("None")){
                Map unprocessedItem = CFHandleCaseSensitiveReturn.contructReturn(cancellationReason);
                if(CFDynamoDbCustomizeResponse.returnCustomResponse(options)){
                    CFDynamoDbCustomizeResponse.customizeUnprocessedItems(cancellationReason.item(), unprocessedItem, options);
                }
                unprocessedItems.add(unprocessedItem);
            }
        }
    }

    private void buildCancellationReasons(List<CancellationReason> cancellationReasons){
        cancelMessages = new ArrayList<>();
        Iterator<CancellationReason> iterator = cancellationReasons.iterator();
        while(iterator.hasNext()){
            CancellationReason cancellationReason = iterator.next();
            // Skips reasons that have no message, so positions in this list need not match the
            // reason list or unprocessedItems.
            if(cancellationReason.message()!=null){
                this.cancelMessages.add(cancellationReason.message());
            }
        }
    }
}
