<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Team check-in</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelTeamCheckinAction" />
<c:if test="${bookInfo.has('bookId')}">
	<p>Booking <c:out value="${bookInfo.opt('bookId')}" /> of <c:out value="${bookInfo.opt('guestName')}" />
		<c:out value="${bookInfo.opt('guestLastName')}" />, team <c:out value="${bookInfo.opt('tourGroupName')}" /></p>
</c:if>
<form method="post" action="${base}!loadingOrder.action">
	<p><label>Booking by mobile <input type="text" name="mobile" /></label> <button type="submit">Load</button></p>
</form>
<form method="post" action="${base}!roomConflictJudge.action">
	<input type="hidden" name="opType" value="1" />
	<input type="hidden" name="bookId" value="<c:out value="${bookInfo.opt('bookId')}" />" />
	<p><label>Room id <input type="text" name="objId" value="<c:out value='${param.roomId}' />" /></label>
		<button type="submit">Reserved by others?</button></p>
</form>
<form method="post" action="${base}!checkGuestCountConflict.action">
	<p><label>Room ids <input type="text" name="roomIds" value="<c:out value='${param.roomId}' />" /></label>
		<label>Guests <input type="text" name="guestCount" /></label> <button type="submit">Rooms hold them?</button></p>
</form>
<form method="post" action="${base}!roomTimeConflict.action">
	<input type="hidden" name="bookId" value="<c:out value="${bookInfo.opt('bookId')}" />" />
	<p><label>Room ids <input type="text" name="roomIds" value="<c:out value='${param.roomId}' />" /></label>
		<label>Checkout time <input type="text" name="checkoutTime" placeholder="yyyy-MM-dd HH:mm:ss" /></label>
		<button type="submit">Free until then?</button></p>
</form>
<form method="post" action="${base}!checkTravelIsExist.action">
	<p><label>Leader certificate type <input type="text" name="certTypeCode" value="<c:out value="${bookInfo.opt('certTypeCode')}" />" /></label>
		<label>number <input type="text" name="certNum" value="<c:out value="${bookInfo.opt('certNo')}" />" /></label>
		<button type="submit">Team already staying?</button></p>
</form>

<h3>Check the team in</h3>
<form method="post" action="${base}!saveTeamCheckinInfo.action">
	<input type="hidden" name="bookOrderId" value="<c:out value="${bookInfo.opt('bookId')}" />" />
	<p><label>Room ids <input type="text" name="selRoomIds" value="<c:out value='${param.roomId}' />" /></label></p>
	<p><label>Team name <input type="text" name="hotelTeam.teamName" value="<c:out value="${bookInfo.opt('tourGroupName')}" />" /></label></p>
	<p><label>Leader name <input type="text" name="hotelGuest.name" value="<c:out value="${bookInfo.opt('guestName')}" />" /></label>
		<label>Last name <input type="text" name="hotelGuest.lastName" value="<c:out value="${bookInfo.opt('guestLastName')}" />" /></label>
		<label>Gender <input type="text" name="hotelGuest.gender" value="<c:out value="${bookInfo.opt('gender')}" />" /></label></p>
	<p><label>Certificate type <input type="text" name="hotelGuest.certTypeCode" value="<c:out value="${bookInfo.opt('certTypeCode')}" />" /></label>
		<label>Certificate number <input type="text" name="hotelGuest.certNo" value="<c:out value="${bookInfo.opt('certNo')}" />" /></label>
		<label>Mobile <input type="text" name="hotelGuest.mobile" value="<c:out value="${bookInfo.opt('mobile')}" />" /></label></p>
	<p><label>Check-in time <input type="text" name="order.checkinTime" placeholder="yyyy-MM-dd HH:mm:ss" /></label>
		<label>Checkout time <input type="text" name="order.checkoutTime" placeholder="yyyy-MM-dd HH:mm:ss" /></label></p>
	<p><label>Guests <input type="text" name="order.guestCount" /></label>
		<label>Discount % <input type="text" name="order.discount" /></label>
		<label>Deposit <input type="text" name="order.deposit" value="0" /></label>
		<label>Amount payable <input type="text" name="order.amountPayable" value="0" /></label></p>
	<p><label>Remark <input type="text" name="order.remark" /></label></p>
	<p><button type="submit">Check in</button> (answers the order id)</p>
</form>
<form method="get" action="${base}!issueTeamCard.action">
	<input type="hidden" name="operation" value="checkin" />
	<p><label>Order id <input type="text" name="orderId" /></label> <button type="submit">Registration and cards</button></p>
</form>
</body>
</html>
