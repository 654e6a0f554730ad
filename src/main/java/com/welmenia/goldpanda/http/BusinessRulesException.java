/*
 * Unchecked exception for business-rule failures. Its four constructors pass straight to
 * RuntimeException, so callers need no throws clause and may attach a message, a cause or both.
 */
package com.welmenia.goldpanda.http;

/**
 * 业务逻辑异常类
 */
public class BusinessRulesException extends RuntimeException {
	
	
	private static final long serialVersionUID = -3195583172799802661L;

	public BusinessRulesException() {  
        super();  
    }  
  
    public BusinessRulesException(String message, Throwable cause) {  
        super(message, cause);  
    }  
  
    public BusinessRulesException(String message) {  
        super(message);  
    }  
  
    public BusinessRulesException(Throwable cause) {  
        super(cause);  
    }  


}
