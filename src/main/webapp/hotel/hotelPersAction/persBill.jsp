<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Bill</title></head>
<body>
<p>Room <c:out value="${object.opt('roomName')}" />, guest <c:out value="${object.opt('guestName')}" />
	<c:out value="${object.opt('guestLastName')}" /> (<c:out value="${object.opt('guestPin')}" />)</p>
<p>From <c:out value="${object.opt('checkinTime')}" /> to <c:out value="${object.opt('checkoutTime')}" />,
	cashier <c:out value="${object.opt('cashier')}" /></p>
<table>
	<tr><th>Room</th><th>Lived</th><th>Price</th><th>Discount</th><th>Amount</th></tr>
	${object.opt('roomInfo')}
</table>
<table>
	${object.opt('roomInfoTemp')}
	<tr><td>Tax:</td><td><c:out value="${object.opt('taxRate')}" /></td></tr>
	<tr><td>Other charges:</td><td><c:out value="${object.opt('otherRate')}" /></td></tr>
	<tr><td>Total:</td><td><c:out value="${object.opt('totalAmount')}" /></td></tr>
	<tr><td>Paid:</td><td><c:out value="${object.opt('amountPay')}" /></td></tr>
	<tr><td>Change:</td><td><c:out value="${object.opt('hange')}" /></td></tr>
</table>
<form method="post" action="${pageContext.request.contextPath}/hotelPersAction!savePersCheckout.action">
	<input type="hidden" name="roomId" value="<c:out value="${object.opt('roomId')}" />" />
	<p><button type="submit">Check out</button></p>
</form>
</body>
</html>
